/*
 * Reads CFF primitives from a ReverseByteReader: single unsigned bytes, 16-bit values, offset
 * arrays, and whole indexes through CffIndex, which receives this reader.
 */
package com.belvovio.signature.internal.fonts7;

import com.belvovio.signature.internal.c.a.s.internal.textutil.ReverseByteReader;

public class FontReader {
	private final ReverseByteReader reader;

	public FontReader(ReverseByteReader aReader) {
		reader = aReader;
	}

	public final short readCard8() {
		return (short) (reader.readByte() & 0xFF);
	}

	public final int readCard16() {
		return reader.readReversedUnsignedShort();
	}

	public final short readOffSize() {
		return (short) (reader.readByte() & 0xFF);
	}

	/**
	 * Reads offSize*count bytes at once and joins each group big-endian. With offSize 2 and bytes
	 * 01 02, the value becomes 1, is shifted to 256, and is then ORed with 2 to give 258; the last
	 * byte is never shifted.
	 */
	public final int[] readOffsets(short offSize, int count) {
		int[] array = new int[count];
		byte[] buffer = reader.readBytes(offSize * count);
		for (int i = 0; i < count; i++) {
			for (int j = 0; j < offSize; j++) {
				array[i] |= buffer[i * offSize + j] & 255;
				if (offSize - j - 1 > 0) {
					array[i] <<= 8;
				}
			}
		}
		return array;
	}

	public final ReverseByteReader getReader() {
		return reader;
	}

	public final CffIndex readIndex() {
		return new CffIndex(this);
	}

}
