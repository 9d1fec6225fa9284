/*
 * Validates a binary container header and extracts the payload bytes that follow it. decode reads
 * a total length, payload size, type code and flags, then skips fixed and length-prefixed header
 * fields whose count depends on the version. It checks that exactly the payload size remains
 * before reading it. Any mismatch returns null, and a set compression flag XORs the payload with a
 * fixed byte.
 */
package com.belvovio.signature.internal.c.a.b.internal.metafile;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.fontio.BitUtils;

public class MetafileDecoder {

	// constants

	private static final int VERSION_MASK = 4;
	private static final int COMPRESSION_FLAG = 0x10000000;
	private static final short HEADER_MAGIC = 20556;
	private static final int TYPE_V1 = 65536;
	private static final int TYPE_V2 = 131073;
	private static final int TYPE_V3 = 131074;
	private static final byte XOR_MASK = 0x50;

	// methods

	public static byte[] decode(byte[] value) {

		if (value == null || value.length == 0) return null;

		byte[] result;
		int size;
		int version;
		int flags;

		ByteBuffer2 byteBuffer = new ByteBuffer2(value);
		// The nested finally blocks dispose the reader and then the buffer on every exit,
		// including each early null return.
		try {
			BinaryReader binaryReader = new BinaryReader(byteBuffer);
			try {
				// The first int32 must equal the whole buffer length; a 600-byte array must begin
				// with 600.
				if (binaryReader.readInt32() != binaryReader.getBaseStream().getLength()) return null;

				size = binaryReader.readInt32();
				// toVersion yields 0 for any unlisted type code, which ends decoding with null.
				version = toVersion(binaryReader.readInt32());
				if (version == 0) return null;

				flags = binaryReader.readInt32();
				binaryReader.getBaseStream().setPosition(binaryReader.getBaseStream().getPosition() + 18L);
				if (binaryReader.readInt16() != HEADER_MAGIC) return null;

				binaryReader.getBaseStream().setPosition(binaryReader.getBaseStream().getPosition() + 46L);
				// Each int16 read here is a field length; the first three skip that length plus 2
				// bytes and the fourth skips only the length, so num = 10 moves the position 12 or
				// 10 bytes ahead.
				short num = binaryReader.readInt16();
				binaryReader.getBaseStream().setPosition(binaryReader.getBaseStream().getPosition() + (long) (2 + num));
				num = binaryReader.readInt16();
				binaryReader.getBaseStream().setPosition(binaryReader.getBaseStream().getPosition() + (long) (2 + num));
				num = binaryReader.readInt16();
				binaryReader.getBaseStream().setPosition(binaryReader.getBaseStream().getPosition() + (long) (2 + num));
				num = binaryReader.readInt16();
				binaryReader.getBaseStream().setPosition(binaryReader.getBaseStream().getPosition() + (long) num);
				// VERSION21 and VERSION22 headers carry an extra length-prefixed field, and
				// VERSION22 adds another plus a block sized by an int32, so later versions have
				// longer headers.
				if (version == 2 || version == 3) {
					binaryReader.getBaseStream().setPosition(binaryReader.getBaseStream().getPosition() + 2L);
					num = binaryReader.readInt16();
					binaryReader.getBaseStream().setPosition(binaryReader.getBaseStream().getPosition() + (long) num);
					if (version == 3) {
						binaryReader.getBaseStream().setPosition(binaryReader.getBaseStream().getPosition() + 10L);
						num = binaryReader.readInt16();
						binaryReader.getBaseStream().setPosition(binaryReader.getBaseStream().getPosition() + (long) num);
						binaryReader.getBaseStream().setPosition(binaryReader.getBaseStream().getPosition() + 4L);
						int length = binaryReader.readInt32();
						binaryReader.getBaseStream().setPosition(binaryReader.getBaseStream().getPosition() + (long) length);
					}
				}

				// Header end plus size must land exactly on the buffer end, so trailing or missing
				// bytes are rejected; with length 600 and position 200, size must be 400.
				if (binaryReader.getBaseStream().getPosition() + (long) size != (long) binaryReader.getBaseStream().getLength()) return null;

				if (BitUtils.anyBitSet(flags, VERSION_MASK)) return null;

				result = binaryReader.readBytes(size);
				// The XOR runs in place on the array being returned, only after every header check
				// has passed.
				if (BitUtils.anyBitSet(flags, COMPRESSION_FLAG)) applyXorMask(result);
			} finally {
				binaryReader.dispose();
			}
		} finally {
			byteBuffer.dispose();
		}

		return result;
	}

	/**
	 * Maps the three accepted type codes to FormatVersion constants; every other code gives
	 * UNKNOWN.
	 */
	private static int toVersion(int value) {
		switch (value) {
		case TYPE_V1:
			return FormatVersion.VERSION10;
		case TYPE_V2:
			return FormatVersion.VERSION21;
		case TYPE_V3:
			return FormatVersion.VERSION22;
		default:
			return FormatVersion.UNKNOWN;
		}
	}

	/**
	 * XORs each byte with XOR_MASK in place; applying it twice restores the original bytes.
	 */
	private static void applyXorMask(byte[] value) {
		for (int i = 0; i < value.length; i++)
			value[i] = (byte) ((value[i] & 255) ^ XOR_MASK);
	}
}
