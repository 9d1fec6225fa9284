/*
 * Adds a float scale, three int range fields and a BaseArray owner to a record whose low flag byte
 * and bit 14 are exposed as properties.
 */
package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.array.BaseArray;

public class FontRecord extends PropertyBase
{
	public FontRecord(RecordHeader header)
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

	public final byte getByteValue()
	{
		return getByteField();
	}

	public final void setByteValue(byte value)
	{
		setByteField(value);
	}

	private float scale;

	public final float getScale()
	{
		return scale;
	}

	public final void setScale(float value)
	{
		scale = value;
	}

	/**
	 * start, end and count are independent; nothing checks that start does not exceed end or that
	 * count matches the span.
	 */
	private int start;

	public final int getStart()
	{
		return start;
	}

	public final void setStart(int value)
	{
		start = value;
	}

	private int end;

	public final int getEnd()
	{
		return end;
	}

	public final void setEnd(int value)
	{
		end = value;
	}

	private int count;

	public final int getCount()
	{
		return count;
	}

	public final void setCount(int value)
	{
		count = value;
	}

	/**
	 * Held by reference with no null check.
	 */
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
