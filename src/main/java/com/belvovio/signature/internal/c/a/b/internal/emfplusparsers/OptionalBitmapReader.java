/*
 * Collects the bytes of an indexed buffer that may be split over several chunks, using a header of
 * two int32 fields. A new entry reads the header, sizes its buffer to length minus 8 and reads
 * offset minus 8 bytes. A continued entry reads the full offset into its existing buffer. For
 * example, offset 108 and length 508 give a 500-byte buffer and read 100 bytes.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ColorEntry;
import com.belvovio.signature.internal.c.a.b.internal.layout2.FixedByteBuffer;

class OptionalBitmapReader
{
	private final ColorEntry header;
	private final int offset;
	private final int length;

	public OptionalBitmapReader(final ColorEntry header, int offset, int length)
	{
		this.header = header;
		this.offset = offset;
		this.length = length;
	}

	public final ColorEntry read(BinaryReader r)
	{
		int offset = this.offset;
		ColorEntry description;

		if (this.header == null)
		{
			description = new ColorEntry();
			description.setIndex(r.readInt32());
			description.setCount(r.readInt32());
			offset -= 8;
			int length = this.length - 8;
			description.setBuffer(new FixedByteBuffer(length));
		}
		else
		{
			description = this.header;
		}

		if (description.getBuffer().appendBytes(r.readBytes(offset))) ;

		return description;
	}
}
