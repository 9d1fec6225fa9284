/*
 * Holds start and end offsets, a length, a capacity, a parent node and a label, all set once in
 * the constructor and returned by plain getters with no setters. The constructor does not check
 * that the offsets, length and capacity agree with one another.
 */
package com.belvovio.signature.internal.dom2;

public class Span implements com.belvovio.signature.internal.c.a.s.internal.nodes.Marker
{
	private long startOffset;
	private long endOffset;
	private long length;
	private long capacity;
	private XmlNode parent;
	private String label;
	
	public Span(long startOffset, long endOffset, long length, long capacity, XmlNode parent, String label)
	{
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		this.length = length;
		this.capacity = capacity;
		this.parent = parent;
		this.label = label;
	}

	public final long getStartOffset()
	{
		return startOffset;
	}

	public final long getEndOffset()
	{
		return endOffset;
	}

	public final long getLength()
	{
		return length;
	}

	public final long getCapacity()
	{
		return capacity;
	}

	public final com.belvovio.signature.internal.c.a.s.internal.nodes.Node2 getParent()
	{
		return parent;
	}

	public final String getLabel()
	{
		return label;
	}
}
