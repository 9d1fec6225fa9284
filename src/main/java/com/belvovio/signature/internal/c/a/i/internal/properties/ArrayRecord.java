package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class ArrayRecord extends AxisContext
{
	public ArrayRecord(RecordHeader header)
	{
		super(header);
	}

	public final boolean isFlag7()
	{
		return ((getBitFlags() & 0x8000) != 0);
	}

	public final short getIndex()
	{
		// The mask 0x7FFF keeps bits 0-14, so the index is 0-32767; bit 15 is read by isFlag7.
		return (short) (getBitFlags() & 0x7FFF);
	}

	private Rectangle2[] entries;

	public final Rectangle2[] getEntries()
	{
		return entries;
	}

	public final void setEntries(Rectangle2[] value)
	{
		entries = value;
	}
}
