/*
 * Reads one CFF INDEX from the font reader: a 16-bit object count, an offset size, count + 1
 * offsets, then all object data as one byte block that getData returns whole. An empty INDEX stops
 * after the count and leaves empty arrays.
 */
package com.belvovio.signature.internal.fonts7;

public class CffIndex
{
	private final int[] offsets;
	private final byte[] data;

	private final int count;
	private final FontReader source;
	private final short offSize;

	public final byte[] getData()
	{
		return this.data;
	}

	public CffIndex( FontReader source)
	{
		this.source = source;
		this.count = source.readCount() & 0xFFFF;

		if (this.count == 0)
		{
			// An empty INDEX consists of the count field only.
			this.offSize = 0;
			this.offsets = new int[0];
			this.data = new byte[0];
			return;
		}

		this.offSize = source.readOffSize();

		// One more offset than objects is read, so each object ends where the next offset begins.
		this.offsets = source.readOffsets( this.offSize, this.count + 1);

		// CFF offsets start at 1, so the last offset minus one is the data length; with count 2
		// and offsets 1, 4, 9 this reads 8 bytes.
		this.data = source.getFontFile().readBytes( this.offsets[this.count] - 1);
	}
}
