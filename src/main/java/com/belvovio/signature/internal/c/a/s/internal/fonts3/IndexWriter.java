/*
 * Writes one GlyphData entry at a given offset through a BinaryWriter. It writes a count field;
 * for a non-empty entry it then writes a format byte, count plus one index values whose width
 * comes from the format, and the entry's raw bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

class IndexWriter
{
	private BinaryWriter writer;

	public IndexWriter(BinaryWriter writer)
	{
		this.writer = writer;
	}

	final void writeEntry(GlyphData entry, long newOffset)
	{
		this.writer.seekTo(newOffset);
		this.writer.writeUInt16(TypeHelper.formatRadix(entry.getCount(), 9));
		// An entry with a count of zero writes only the count field.
		if (entry.getCount() > 0)
		{
			this.writer.writeOctet(entry.getFormat());
			// The bound is inclusive, so indices must hold at least count + 1 values; a count of 3
			// writes four index values.
			for (int i = 0; i <= entry.getCount(); i++)
			{
				this.writer.writeFixedWidth(TypeHelper.convertByte(entry.getFormat(), 6), entry.getIndices()[i]);
			}
			for (int j = 0; j < entry.getBytes().length; j++)
			{
				this.writer.writeByte(entry.getBytes()[j]);
			}
		}
	}
}
