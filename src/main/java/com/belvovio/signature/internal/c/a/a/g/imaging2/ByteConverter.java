/*
 * Writers come in two forms: the to-bytes methods allocate a fresh array of the value's width, and
 * the write methods store into a caller's buffer at an offset with no range check. The read
 * methods first reject a null array and an index whose field would run past the end, throwing
 * ArgumentNullException2 or ArgumentOutOfRangeException2. Integers are laid out most significant
 * byte first; floats and doubles go through ByteWriter.instance, whose byte order is not set here.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.core.engine.imaging.impl.binary.ByteWriter;
import com.belvovio.signature.internal.core.engine.imaging.impl.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.engine.imaging.impl.exceptions.ArgumentOutOfRangeException2;

/**
 * Convert multibyte data types into array of bytes and back.
 * Integer types are big endian.
 */
public final class ByteConverter {
	public static byte[] floatToBytes(float val) {
		byte[] buffer = new byte[4];
		ByteWriter.instance.putFloat(val, buffer, 0);
		return buffer;
	}

	public static byte[] doubleToBytes(double val) {
		byte[] buffer = new byte[8];
		ByteWriter.instance.putDouble(val, buffer, 0);
		return buffer;
	}

	public static byte[] longToBytes(long val) {
		byte[] buffer = new byte[8];
		// For example, 0x0102030405060708L gives {1, 2, 3, 4, 5, 6, 7, 8}.
		buffer[0] = (byte) (val >> 56 & 0xff);
		buffer[1] = (byte) (val >> 48 & 0xff);
		buffer[2] = (byte) (val >> 40 & 0xff);
		buffer[3] = (byte) (val >> 32 & 0xff);
		buffer[4] = (byte) (val >> 24 & 0xff);
		buffer[5] = (byte) (val >> 16 & 0xff);
		buffer[6] = (byte) (val >> 8 & 0xff);
		buffer[7] = (byte) (val >> 0 & 0xff);
		return buffer;
	}

	public static byte[] intToBytes(int val) {
		byte[] buffer = new byte[4];
		buffer[0] = (byte) (val >> 24 & 0xff);
		buffer[1] = (byte) (val >> 16 & 0xff);
		buffer[2] = (byte) (val >> 8 & 0xff);
		buffer[3] = (byte) (val >> 0 & 0xff);
		return buffer;
	}

	public static byte[] uint32ToBytes(long val) {
        byte[] buffer = new byte[4];
        // Only the low 32 bits of val are kept, so 0x100000001L is written as {0, 0, 0, 1}.
        buffer[0] = (byte)(val >> 24 & 0xff);
        buffer[1] = (byte)(val >> 16 & 0xff);
        buffer[2] = (byte)(val >> 8 & 0xff);
        buffer[3] = (byte)(val >> 0 & 0xff);
		return buffer;
     }
	
	public static byte[] shortToBytes(short val) {
		byte[] buffer = new byte[2];
		// No mask is needed because the byte cast keeps the low 8 bits; (short) -2 gives {0xFF,
		// 0xFE}.
		buffer[0] = (byte) (val >> 8);
		buffer[1] = (byte) (val >> 0);
		return buffer;
    }

	public static byte[] uint16ToBytes(int val) {
		byte[] buffer = new byte[2];
		// Only the low 16 bits survive; 0x12345 gives {0x23, 0x45}.
		buffer[0] = (byte) (val >> 8 & 0xff);
		buffer[1] = (byte) (val >> 0 & 0xff);
		return buffer;
    }

	/**
	 * The caller must leave room for offset through offset + 3; an offset past the end raises
	 * ArrayIndexOutOfBoundsException from the JVM, possibly after the earlier bytes were stored.
	 */
	public static void writeInt(int val, byte[] buffer, int offset) {
		buffer[offset] = (byte) (val >> 24 & 0xff);
		buffer[offset + 1] = (byte) (val >> 16 & 0xff);
		buffer[offset + 2] = (byte) (val >> 8 & 0xff);
		buffer[offset + 3] = (byte) (val >> 0 & 0xff);
    }

	public static void writeUint32(long val, byte[] buffer, int offset) {
		buffer[offset] = (byte) (val >> 24 & 0xff);
		buffer[offset + 1] = (byte) (val >> 16 & 0xff);
		buffer[offset + 2] = (byte) (val >> 8 & 0xff);
		buffer[offset + 3] = (byte) (val >> 0 & 0xff);
	}

	public static void writeFloat(float val, byte[] buffer, int offset) {
		ByteWriter.instance.putFloat(val, buffer, offset);
    }

	public static void writeShort(short val, byte[] buffer, int offset) {
		buffer[offset] = (byte) (val >> 8);
		buffer[offset + 1] = (byte) (val >> 0);
    }

	public static void writeUint16(int val, byte[] buffer, int offset) {
		buffer[offset] = (byte) (val >> 8);
		buffer[offset + 1] = (byte) (val >> 0);
    }

	public static long readLong(byte[] bytes, int index) {
		if (bytes == null) {
			throw new ArgumentNullException2("bytes");
		}

		// For a 10-byte array, index 2 is the highest accepted, since 2 + 8 = 10.
		if (index < 0 || index + 8 > bytes.length) {
			throw new ArgumentOutOfRangeException2("index", "The index falls outside the bytes array.");
		}
		// Masking each byte with 0xff stops sign extension, so byte 0x80 adds 128 instead of -128.
		return ((long) (bytes[index] & 0xff)) << 56 | ((long) (bytes[index + 1] & 0xff)) << 48
				| ((long) (bytes[index + 2] & 0xff)) << 40 | ((long) (bytes[index + 3] & 0xff)) << 32
				| ((long) (bytes[index + 4] & 0xff)) << 24 | ((long) (bytes[index + 5] & 0xff)) << 16
				| ((long) (bytes[index + 6] & 0xff)) << 8 | ((long) (bytes[index + 7] & 0xff));
	}

    public static int readInt(byte[] bytes, int index)
    {
        if (bytes == null)
			throw new ArgumentNullException2("bytes");

        if(index < 0 || index + 4 > bytes.length)
			throw new ArgumentOutOfRangeException2("index", "The index falls outside the bytes array.");

        // The top byte supplies the sign bit, so {0xFF, 0xFF, 0xFF, 0xFE} reads as -2.
        return (bytes[index] & 0xff) << 24 |
            (bytes[index + 1] & 0xff) << 16 |
            (bytes[index + 2] & 0xff) << 8 |
            (bytes[index + 3] & 0xff);
    }

    public static float readFloat(byte[] bytes, int index)
    {
        if (bytes == null)
			throw new ArgumentNullException2("bytes");

        if(index < 0 || index + 4 > bytes.length)
			throw new ArgumentOutOfRangeException2("index", "The index falls outside the bytes array.");

		return ByteWriter.instance.getFloat(bytes, index);
	}

    public static double readDouble(byte[] bytes, int index)
    {
        if (bytes == null)
			throw new ArgumentNullException2("bytes");

        if(index < 0 || index + 4 > bytes.length)
			throw new ArgumentOutOfRangeException2("index", "The index falls outside the bytes array.");
		
		return ByteWriter.instance.getDouble(bytes, index);
    }

    public static long readUint32(byte[] bytes, int index)
    {
        if (bytes == null)
			throw new ArgumentNullException2("bytes");

        if(index < 0 || index + 4 > bytes.length)
			throw new ArgumentOutOfRangeException2("index",
					String.format("The index %d falls outside the bytes array (length : %d).", index + 4, bytes.length));

        // The first term can go negative and sign-extend when widened to long; the final
        // 0xFFFFFFFFL mask clears the upper bits, so {0xFF, 0xFF, 0xFF, 0xFE} reads as 4294967294.
        return (((long)((bytes[index] & 0xff) << 24) |
            (long)((bytes[index + 1] & 0xff) << 16) |
            (long)((bytes[index + 2] & 0xff) << 8) |
            (long)(bytes[index + 3] & 0xff)) & 0xFFFFFFFFL);
    }

    public static short readShort(byte[] bytes, int index)
    {
        if (bytes == null)
			throw new ArgumentNullException2("bytes");

        if(index < 0 || index + 2 > bytes.length)
			throw new ArgumentOutOfRangeException2("index", "The index falls outside the bytes array.");

        // The cast to short restores the sign, so {0xFF, 0xFE} reads as -2, while readUint16
        // returns 65534 for the same bytes.
        return (short) ((bytes[index] & 0xff) << 8 |
            (bytes[index + 1] & 0xff));
    }

    public static int readUint16(byte[] bytes, int index)
    {
        if (bytes == null)
			throw new ArgumentNullException2("bytes");

        if(index < 0 || index + 2 > bytes.length)
			throw new ArgumentOutOfRangeException2("index", "The index falls outside the bytes array.");

        return ((bytes[index] & 0xff) << 8 |
            (bytes[index + 1] & 0xff));
    }
}
