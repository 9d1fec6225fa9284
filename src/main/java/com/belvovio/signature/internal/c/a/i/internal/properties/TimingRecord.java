/*
 * Ties the record's reported size and extent to flag bit 14: 28 when it is set, 36 when it is
 * clear. The setters accept only the value that matches the current flag and throw
 * InvalidDataException otherwise, so flag 14 has to be set before a size or extent is assigned.
 */
package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.IO.InvalidDataException;
import com.belvovio.signature.internal.imaging.cache.RectangleF2;

public class TimingRecord extends PropertyBase
{
	private static final int extendedLength = 36;
	private static final int basicLength = 28;

	public TimingRecord(RecordHeader header)
	{
		super(header);
	}

	@Override
	public int getExtent()
	{
		// The stored extent is not read; e.g. after setFlag14(false) this returns 36.
		return isFlag14() ? basicLength : extendedLength;
	}

	@Override
	public void setExtent(int value)
	{
		// With flag 14 set, 28 passes and 36 throws; with it clear, the reverse holds.
		if (isFlag14() && value == basicLength)
		{
			super.setSize(value);
		}
		else if (!isFlag14() && value == extendedLength)
		{
			super.setSize(value);
		}
		else
		{
			throw new InvalidDataException("Invalid value");
		}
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

	private static final int extendedLengthAlt = 36;

	private static final int basicLengthAlt = 28;

	@Override
	public int getSize()
	{
		// Computed from the flag, as in getExtent, using the second pair of constants.
		return isFlag14() ? basicLengthAlt : extendedLengthAlt;
	}

	@Override
	public void setSize(int value)
	{
		if (isFlag14() && value == basicLengthAlt)
		{
			super.setSize(value);
		}
		else if (!isFlag14() && value == extendedLengthAlt)
		{
			super.setSize(value);
		}
		else
		{
			throw new InvalidDataException("Invalid value");
		}
	}

	private float scaleX;

	public final float getScaleX()
	{
		return scaleX;
	}

	public final void setScaleX(float value)
	{
		scaleX = value;
	}

	private float scaleY;

	public final float getScaleY()
	{
		return scaleY;
	}

	public final void setScaleY(float value)
	{
		scaleY = value;
	}

	/**
	 * Updated in place via copyTo, so getBuffer hands out the live instance.
	 */
	private RectangleF2 buffer = new RectangleF2();

	public final RectangleF2 getBuffer()
	{
		return buffer;
	}

	public final void setBuffer(RectangleF2 value)
	{
		value.copyTo(buffer);
	}
}
