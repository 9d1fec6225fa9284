/*
 * Reads and writes numbers at a given offset of a byte array, most significant byte first. The
 * integer writers shift and mask directly. The float and double methods store the BitConverter2
 * bytes in reverse order, and the matching readers reverse them back before decoding, so the
 * readers undo what the writers do. Only the readers check their arguments. The writers rely on
 * Java's bounds checks and may already have stored the earlier bytes when an index fails.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.core.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.exceptions.ArgumentOutOfRangeException2;

public class ByteConverter {
    public static void writeInt(int value, byte[] array, int offset) {
        // For example, 0x01020304 is stored as 01 02 03 04.
        array[offset] = (byte) (value >> 24 & 255);
        array[offset + 1] = (byte) (value >> 16 & 255);
        array[offset + 2] = (byte) (value >> 8 & 255);
        array[offset + 3] = (byte) (value & 255);
    }

    public static void writeLong(long value, byte[] bytes, int index) {
        // Only the low 32 bits of the long are written, in four bytes. For example, 0x100000002
        // stores 00 00 00 02, and the higher bits are dropped.
        bytes[index] = (byte) ((value & 0xFFFFFFFFL) >> 24 & 0xFF);
        bytes[index + 1] = (byte) ((value & 0xFFFFFFFFL) >> 16 & 0xFF);
        bytes[index + 2] = (byte) ((value & 0xFFFFFFFFL) >> 8 & 0xFF);
        bytes[index + 3] = (byte) (value & 0xFFFFFFFFL);

    }

    public static void writeFloat(float value, byte[] array, int offset) {
        byte[] valueBytes = BitConverter2.floatToBytes((value));
        // The four bytes from floatToBytes are stored last to first, and readFloat applies the
        // same reversal before calling readSingle.
        array[offset] = valueBytes[3];
        array[offset + 1] = valueBytes[2];
        array[offset + 2] = valueBytes[1];
        array[offset + 3] = valueBytes[0];
    }

    public static void writeDouble(double value, byte[] array, int offset) {
        byte[] tempbytes = BitConverter2.doubleToBytes(value);

        array[offset + 0] = tempbytes[7];
        array[offset + 1] = tempbytes[6];
        array[offset + 2] = tempbytes[5];
        array[offset + 3] = tempbytes[4];
        array[offset + 4] = tempbytes[3];
        array[offset + 5] = tempbytes[2];
        array[offset + 6] = tempbytes[1];
        array[offset + 7] = tempbytes[0];
    }

    public static void writeShort(short value, byte[] array, int offset) {
        array[offset] = (byte) (value >> 8);
        array[offset + 1] = (byte) (value);
    }

    public static void writeUnsignedShort(int value, byte[] array, int offset) {
        // The value is masked to 16 bits first, so 65535 stores FF FF and 65536 stores 00 00.
        array[offset] = (byte) ((value & 0xffff) >> 8);
        array[offset + 1] = (byte) (value & 0xffff);
    }

    public static int readInt(byte[] bytes, int index) {
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }

        // index + 4 must not exceed the length. For example, with a 6-byte array, index 2 reads
        // bytes 2 to 5, while index 3 throws.
        if ((index < 0) || ((index + 4) > bytes.length)) {
            throw new ArgumentOutOfRangeException2("index", "The index falls outside the bytes array.");
        }

        // Each byte is masked with 255 before shifting so its sign does not spread into the higher
        // bits. Bit 7 of the first byte becomes the sign of the int.
        return ((bytes[index] & 255) << 24) | ((bytes[index + 1] & 255) << 16) | ((bytes[index + 2] & 255) << 8) | (bytes[index + 3] & 255);
    }

    public static float readFloat(byte[] bytes, int index) {
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }

        if ((index < 0) || ((index + 4) > bytes.length)) {
            throw new ArgumentOutOfRangeException2("index", "The index falls outside the bytes array.");
        }

        byte[] temp = new byte[4];
        temp[0] = bytes[index + 3];
        temp[1] = bytes[index + 2];
        temp[2] = bytes[index + 1];
        temp[3] = bytes[index + 0];
        return BitConverter2.readSingle(temp, 0);
    }

    public static double readDouble(byte[] bytes, int index) {
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }

        if ((index < 0) || ((index + 8) > bytes.length)) {
            throw new ArgumentOutOfRangeException2("index", "The index falls outside the bytes array.");
        }

        byte[] temp = new byte[8];
        temp[0] = bytes[index + 7];
        temp[1] = bytes[index + 6];
        temp[2] = bytes[index + 5];
        temp[3] = bytes[index + 4];
        temp[4] = bytes[index + 3];
        temp[5] = bytes[index + 2];
        temp[6] = bytes[index + 1];
        temp[7] = bytes[index + 0];
        return BitConverter2.readDouble(temp, 0);
    }

    public static short readShort(byte[] bytes, int index) {
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }

        if ((index < 0) || ((index + 2) > bytes.length)) {
            throw new ArgumentOutOfRangeException2("index", "The index falls outside the bytes array.");
        }

        // The cast to short keeps the sign from the first byte, so FF FE reads as -2.
        return (short) (((bytes[index] & 255) << 8) | (bytes[index + 1] & 255));
    }
}
