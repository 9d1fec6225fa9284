/*
 * Trie entry that pairs a number and short flags, both fixed at construction, with a replaceable
 * Node2 payload, a link to another entry and a mutable counter. The payload-value accessors
 * forward to the payload, so a payload must be set before they are called. The short constructor
 * uses zero flags and no parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

class PositionedNode extends TrieEntry
{
	private final int number;
	private final short flags;
	private Node2 payload;
	private PositionedNode next;
	private int counter;

	PositionedNode(int char_, short offset, TrieNode parent, Node2 value)
	{
		super(parent);
		this.number = char_;
		this.flags = offset;
		payload = value;
	}

	PositionedNode(int character, Node2 value)
	{
		this(character, (short) 0, null, value);
	}

	int getNumber()
	{
		return number;
	}

	short getFlags()
	{
		return flags;
	}

	byte getPayloadValue()
	{
		return payload.getValue();
	}

	void setPayloadValue(byte value)
	{
		payload.setValue(value);
	}

	PositionedNode getNext()
	{
		return next;
	}

	void setNext(PositionedNode value)
	{
		next = value;
	}

	Node2 getPayload()
	{
		return payload;
	}

	void setPayload(Node2 value)
	{
		payload = value;
	}

	int getCounter()
	{
		return counter;
	}

	void setCounter(int value)
	{
		counter = value;
	}

	void incrementCounter()
	{
		++counter;
	}
}
