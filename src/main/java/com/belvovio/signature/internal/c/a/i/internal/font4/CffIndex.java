/*
 * Reads one CFF index from the reader's current position: a count, an offset size, count + 1
 * offsets, then the data bytes those offsets span.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

public class CffIndex
{

	private final byte[] data;
	private final int[] offsets;
	private final CffReader reader;
	private final int count;
	private final short offSize;

	public CffIndex(CffReader reader)
	{
		this.reader = reader;
		this.count = reader.readInt() & 0x0ffff;
		this.offSize = reader.readOffSize();
		this.offsets = reader.readOffsets(this.offSize, this.count + 1);
		for (int i = 0; i <= this.count; i++)
		{
			if (offsets[i] < 1 || (i > 0 && offsets[i] < offsets[i - 1]))
			{
				throw new IllegalArgumentException("Invalid CFF index offset.");
			}
		}
		// Offsets are 1-based, so the data is the last offset minus one bytes long; offsets 1, 4,
		// 9 read 8 bytes.
		this.data = reader.getStream().readBytes(offsets[this.count] - 1);
	}

	public final byte[] getData()
	{
		return this.data;
	}
}
