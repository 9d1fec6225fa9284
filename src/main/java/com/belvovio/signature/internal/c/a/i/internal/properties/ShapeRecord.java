/*
 * Exposes flag bits 15, 14 and 11, and holds an offset, a length of at least 3 and a BaseArray
 * owner in separate fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.BaseArray;

public class ShapeRecord extends PropertyBase
{
	public ShapeRecord(RecordHeader header)
	{
		super(header);
	}

	public final boolean isFlag15()
	{
		return isBitSet(15);
	}

	public final void setFlag15(boolean value)
	{
		setBit(15, value);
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

	private int offset;

	public final int getOffset()
	{
		return offset;
	}

	public final void setOffset(int value)
	{
		offset = value;
	}

	private int length;

	public final int getLength()
	{
		return length;
	}

	public final void setLength(int value)
	{
		// Lengths below 3 are rejected: 2 throws ArgumentOutOfRangeException and the field keeps
		// its previous value, while 3 is stored. A fresh record holds 0 until the setter succeeds.
		if (value < 3)
		{
			throw new ArgumentOutOfRangeException("value");
		}
		length = value;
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
