package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Palette;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class ColorRecord extends BaseObjectRecord
{
	public ColorRecord(RecordHeader header)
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

	/**
	 * Reads bits 8-14 only, so the result is 0-127 and never negative; bit 15 stays with flag 15.
	 */
	public final byte getColorIndex()
	{
		return (byte) ((getBitFlags() & 0x7F00) >> 8);
	}

	public final void setColorIndex(byte value)
	{
		// Clearing bits 8-14 first keeps the old index out of the OR; only the low seven bits of
		// value go in, so flag 15 is left alone.
		setBitFlags((short) (getBitFlags() & ~0x7F00));
		setBitFlags((short) (getBitFlags()
				| (short) ((TypeHelper.toInt(Byte.valueOf(value), 6) & 0x7F) << 8)));
	}

	public final byte getTag()
	{
		return getByteField();
	}

	public final void setTag(byte value)
	{
		setByteField(value);
	}

	private int index;

	public final int getIndex()
	{
		return index;
	}

	public final void setIndex(int value)
	{
		index = value;
	}

	private Palette palette;

	public final Palette getPalette()
	{
		return palette;
	}

	public final void setPalette(Palette value)
	{
		palette = value;
	}
}
