/*
 * Exposes the low flag byte and flag bits 14 and 11 of the inherited header, plus a float weight,
 * an int mode and a BaseArray owner kept in fields of their own.
 */
package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.array.BaseArray;

public class MeasureRecord extends PropertyBase
{
	public MeasureRecord(RecordHeader header)
	{
		super(header);
	}

	public final byte getByteValue()
	{
		return getByteField();
	}

	public final void setByteValue(byte value)
	{
		setByteField(value);
	}

	public final boolean isFlag14()
	{
		return isBitSet(14);
	}

	public final void setFlag14(boolean value)
	{
		setBit(14, value);
	}

	/**
	 * Bit 11 is independent of bit 14; setting one leaves the other as it was.
	 */
	public final boolean isFlag11()
	{
		return isBitSet(11);
	}

	public final void setFlag11(boolean value)
	{
		setBit(11, value);
	}

	private float weight;

	public final float getWeight()
	{
		return weight;
	}

	public final void setWeight(float value)
	{
		weight = value;
	}

	private int mode;

	public final int getMode()
	{
		return mode;
	}

	public final void setMode(int value)
	{
		mode = value;
	}

	private BaseArray owner;

	public final BaseArray getOwner()
	{
		return owner;
	}

	public final void setOwner(BaseArray value)
	{
		owner = value;
	}
}
