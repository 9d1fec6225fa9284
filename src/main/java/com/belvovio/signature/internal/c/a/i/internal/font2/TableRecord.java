/*
 * Reads and writes a font table directory record (tag, checksum, offset and length) and computes
 * the checksum of a byte range.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.core.engine.impl.internal.array.StringExtensions;
import com.belvovio.signature.internal.support.io.BinaryReader;
import com.belvovio.signature.internal.core.engine.impl.internal.support.BinaryWriter;

public class TableRecord {
	String tag;
	int checksum;
	int offset;
	int length;
	static final int RECORD_SIZE = 16;

	public TableRecord(BinaryReader reader) {
		tag = StringExtensions.fromChars(reader.readCharsFromBytes(4));
		checksum = reader.readInt32();
		offset = reader.readInt32();
		length = reader.readInt32();
	}

	public static int computeChecksum(byte[] data, int offset, int length) {
		int sum = 0;
		int i = offset;
		// Adds up big-endian 32-bit words, letting int overflow wrap. For length 6, one full word
		// is added, then bytes 4 and 5 form a final word whose two low bytes are zero.
		int n = length / 4;
		for (int j = 0; j < n; j++) {
			sum += (((data[i++] & 255) << 24) | ((data[i++] & 255) << 16) | ((data[i++] & 255) << 8)) | (data[i++] & 255);
		}
		// remaining bytes form a final word padded with zeros
		int b1 = (i < offset + length) ? data[i++] & 255 : 0;
		int b2 = (i < offset + length) ? data[i++] & 255 : 0;
		int b3 = (i < offset + length) ? data[i] & 255 : 0;
		return sum + ((b3 << 8) | (b2 << 16) | (b1 << 24));
	}

	void write(BinaryWriter writer) {
		// Writes one byte per tag character, so the record is RECORD_SIZE bytes only when the tag
		// has four characters.
		for (int block : tag.toCharArray()) {
			writer.writeByte((byte) block);
		}
		writer.writeInt32(checksum);
		writer.writeInt32(offset);
		writer.writeInt32(length);
	}
}
