/*
 * Exposes flag bits 15 and 14 and holds an int offset, an int length and a BaseArray owner in
 * separate fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.array.BaseArray;

public class ShapeStyleRecord extends PropertyBase
{
	public ShapeStyleRecord(RecordHeader header)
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

	/**
	 * There is no range check here: any int, including zero or a negative value, is stored, unlike
	 * ShapeRecord.setLength, which rejects values below 3.
	 */
	public final void setLength(int value)
	{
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
