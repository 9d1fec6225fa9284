/*
 * Represents one 16-byte table directory record, made of a four-character tag, checksum, offset
 * and length. It is read from a StreamReader2 or written to a BufferWriter, and computeChecksum
 * sums a range of bytes.
 */
package com.belvovio.signature.internal.c.a.b.internal.font;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.vendor.graphics.core.internal.fontio.BufferWriter;
import com.belvovio.signature.internal.c.a.b.internal.fontio.StreamReader2;

public class TableHeader {
	public String tag;
	public int checksum;
	public int offset;
	public int length;
	public static final int RECORD_SIZE = 16;

	public TableHeader(StreamReader2 reader)
	{
		this.tag = StringHelper.fromChars(reader.readByteChars(4));
		this.checksum = reader.readInt();
		this.offset = reader.readInt();
		this.length = reader.readInt();
	}

	public final void writeTo(BufferWriter writer)
	{
		// Each char is written as its low byte; RECORD_SIZE holds only when the tag has exactly
		// four characters.
		for (int i = 0; i < this.tag.length(); i++)
		{
			writer.writeByte((byte)this.tag.charAt(i));
		}
		writer.writeInt(this.checksum);
		writer.writeInt(this.offset);
		writer.writeInt(this.length);
	}

	@SuppressWarnings("NumericOverflow")
	public static int computeChecksum(byte[] data, int offset, int length)
	{
		// Sums big-endian 32-bit words; the trailing bytes form a zero-padded last word.
		int sum = 0;
		int pos = offset;
		int wordCount = length / 4;
		for (int i = 0; i < wordCount; i++)
		{
			int b0 = data[pos++] & 0xFF;
			int b1 = data[pos++] & 0xFF;
			int b2 = data[pos++] & 0xFF;
			sum += data[pos++] & 0xFF | b2 << 8 | b1 << 16 | b0 << 24;
		}
		// Example: the five bytes 00 00 00 01 02 give the word 1 plus the padded word 0x02000000,
		// 0x02000001 in all. The sum wraps around on int overflow.
		int tail0 = pos < offset + length ? data[pos++] & 0xFF : 0;
		int tail1 = pos < offset + length ? data[pos++] & 0xFF : 0;
		return sum + (0 | (pos < offset + length ? data[pos++] & 0xFF : 0) << 8 | tail1 << 16 | tail0 << 24);
	}
}
