/*
 * Flag record that holds an int index and exposes the low byte of its flags and bit 15 through
 * inherited helpers; the index is a plain field kept apart from the flags.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

public class IndexedFlag extends AbstractFlagRecord
{
	private int index;

	public IndexedFlag(Register h)
	{
		super(h);
	}

	public final byte getLowByte4()
	{
		return this.getLowByteValue();
	}

	public final void setLowByte4(byte value)
	{
		this.setLowByteValue(value);
	}

	public final boolean isBit15Set()
	{
		return this.isBitSet(15);
	}

	public final void setBit15(boolean value)
	{
		this.setBit(15, value);
	}

	public final int getIndex()
	{
		return index;
	}

	public final void setIndex(int value)
	{
		index = value;
	}
}
