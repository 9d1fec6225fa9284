/*
 * Exposes the low byte and bit 15 of the inherited flags word as properties, plus an int code kept
 * in its own field, so setting the code leaves the header bits alone.
 */
package com.belvovio.signature.internal.c.a.i.internal.properties;

public class ByteFlagRecord extends PropertyBase
{
	public ByteFlagRecord(RecordHeader header)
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

	public final boolean isFlag15()
	{
		return isBitSet(15);
	}

	public final void setFlag15(boolean value)
	{
		setBit(15, value);
	}

	private int code;

	public final int getCode()
	{
		return code;
	}

	public final void setCode(int value)
	{
		code = value;
	}
}
