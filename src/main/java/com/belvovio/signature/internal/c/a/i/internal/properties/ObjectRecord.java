/*
 * Exposes flag bits 14 and 11 and the low flag byte of the inherited header, plus an int index and
 * a BaseArray target kept outside the flags word.
 */
package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.array.BaseArray;

public class ObjectRecord extends PropertyBase
{
	public ObjectRecord(RecordHeader header)
	{
		super(header);
	}

	public final boolean isFlag14()
	{
		return isBitSet(14);
	}

	public final void setFlag14(boolean value)
	{
		setBit(14, value);
	}

	public final boolean isFlag11()
	{
		return isBitSet(11);
	}

	public final void setFlag11(boolean value)
	{
		setBit(11, value);
	}

	public final byte getByteValue()
	{
		return getByteField();
	}

	public final void setByteValue(byte value)
	{
		setByteField(value);
	}

	/**
	 * Not tied to the flags; changing the low byte through setByteValue leaves index as it was.
	 */
	private int index;

	public final int getIndex()
	{
		return index;
	}

	public final void setIndex(int value)
	{
		index = value;
	}

	private BaseArray target;

	public final BaseArray getTarget()
	{
		return target;
	}

	public final void setTarget(BaseArray value)
	{
		target = value;
	}
}
