/*
 * Base for the two bitmap header types, holding the header size, plane count and bit count they
 * share and requiring each subclass to write itself. DibImage sizes its output buffer from
 * getHeaderSize and picks palette handling from getBitCount.
 */
package com.belvovio.signature.internal.bitmap3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;

/**
 * Base type for BITMAPCOREHEADER and BITMAPINFOHEADER.
 */
public abstract class InfoHeader extends CopyableRecord
{
	private long headerSize;
	private int planes;
	private int bitCount;

	public final long getHeaderSize()
	{
		return headerSize;
	}

	public final void setHeaderSize(long value)
	{
		headerSize = value;
	}

	public final int getPlanes()
	{
		return planes;
	}

	public final void setPlanes(int value)
	{
		// Only the low 16 bits are tested, so both 1 and 0x10001 pass and are stored unchanged;
		// any other value throws and leaves planes as it was.
		if ((value & 0xffff) == 1) // 0x0001
		{
			planes = value;
		}
		else
		{
			throw new ArgumentOutOfRangeException("value", "This value MUST be 0x0001");
		}
	}

	public final int getBitCount()
	{
		return bitCount;
	}

	public final void setBitCount(int value)
	{
		bitCount = value;
	}

	public InfoHeader()
	{
		super();
	}


	public abstract void write(BinaryWriter wr);
}
