/*
 * Holds a table-attributes owner and a byte state on top of the inherited text properties; the
 * state starts at -1 until set.
 */
package com.belvovio.signature.internal.layout5;

class ChildSlot extends TextPropertyHolder
{
	private TableAttributes owner;

	private byte state = (byte)-1;

	ChildSlot()
	{
	}

	final TableAttributes getOwner()
	{
		return owner;
	}
	final void setOwner(TableAttributes value)
	{
		owner = value;
	}

	final byte getState()
	{
		return state;
	}
	final void setState(byte value)
	{
		state = value;
	}
}
