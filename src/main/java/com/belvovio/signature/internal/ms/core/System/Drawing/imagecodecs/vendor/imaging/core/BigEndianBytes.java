/*
 * Converts between Java primitive values and big-endian byte sequences, with the most significant
 * byte at the lowest index. The to-bytes methods allocate a new array. The write methods store
 * into a caller's array at an offset and check no bounds. The read methods reject a null array and
 * any range that runs past its end, then assemble the value. Integer types are built with shifts
 * and masks; float and double reverse the bytes BinaryConverter.getBytes yields, and the readers
 * reverse them again before handing them back to BinaryConverter.
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.exceptions.ArgumentOutOfRangeException;

public class BigEndianBytes {
    /**
     * Reverses the four bytes returned by BinaryConverter.getBytes, so index 0 of the result holds
     * what getBytes put at index 3.
     */
    public static byte[] singleToBigEndian(float value) {
        byte[] bytes = BinaryConverter.getBytes(value);
        byte[] tmpVal = new byte[4];
        tmpVal[0] = bytes[3];
        tmpVal[1] = bytes[2];
        tmpVal[2] = bytes[1];
        tmpVal[3] = bytes[0];
        return tmpVal;
    }

    /**
     * Same reversal over eight bytes: result index i takes getBytes index 7 - i.
     */
    public static byte[] doubleToBigEndian(double value) {
        byte[] bytes = BinaryConverter.getBytes(value);
        byte[] tmpVal = new byte[8];
        tmpVal[0] = bytes[7];
        tmpVal[1] = bytes[6];
        tmpVal[2] = bytes[5];
        tmpVal[3] = bytes[4];
        tmpVal[4] = bytes[3];
        tmpVal[5] = bytes[2];
        tmpVal[6] = bytes[1];
        tmpVal[7] = bytes[0];
        return tmpVal;
    }

    /**
     * Shifts each byte down to the low eight bits and masks it; 0x0102030405060708L gives 01 02 03
     * 04 05 06 07 08, and -1 gives eight 0xFF bytes.
     */
    public static byte[] longToBytes(long value) {
        byte[] result = new byte[8];

        result[0] = (byte) ((value >> 56) & 0xFF);
        result[1] = (byte) ((value >> 48) & 0xFF);
        result[2] = (byte) ((value >> 40) & 0xFF);
        result[3] = (byte) ((value >> 32) & 0xFF);
        result[4] = (byte) ((value >> 24) & 0xFF);
        result[5] = (byte) ((value >> 16) & 0xFF);
        result[6] = (byte) ((value >> 8) & 0xFF);
        result[7] = (byte) (value & 0xFF);

        return result;
    }

    /**
     * Produces exactly the same bytes as longToBytes for every input.
     */
    public static byte[] longToBytesCopy(long value) {
        byte[] result = new byte[8];

        result[0] = (byte) ((value >> 56) & 0xFF);
        result[1] = (byte) ((value >> 48) & 0xFF);
        result[2] = (byte) ((value >> 40) & 0xFF);
        result[3] = (byte) ((value >> 32) & 0xFF);
        result[4] = (byte) ((value >> 24) & 0xFF);
        result[5] = (byte) ((value >> 16) & 0xFF);
        result[6] = (byte) ((value >> 8) & 0xFF);
        result[7] = (byte) (value & 0xFF);

        return result;
    }

    /**
     * Four-byte form of longToBytes: 0x12345678 becomes 12 34 56 78.
     */
    public static byte[] intToBytes(int value) {
        byte[] result = new byte[4];

        result[0] = (byte) ((value >> 24) & 0xFF);
        result[1] = (byte) ((value >> 16) & 0xFF);
        result[2] = (byte) ((value >> 8) & 0xFF);
        result[3] = (byte) (value & 0xFF);

        return result;
    }

    /**
     * Treats the long as an unsigned 32-bit value by keeping only its low 32 bits, so 4294967295
     * gives FF FF FF FF and 4294967296 gives 00 00 00 00; higher bits are dropped without error.
     */
    public static byte[] uint32ToBytes(long value) {
        byte[] result = new byte[4];

        result[0] = (byte) ((value & 0xFFFFFFFFL) >> 24 & 0xFF);
        result[1] = (byte) ((value & 0xFFFFFFFFL) >> 16 & 0xFF);
        result[2] = (byte) ((value & 0xFFFFFFFFL) >> 8 & 0xFF);
        result[3] = (byte) ((value & 0xFFFFFFFFL) & 0xFF);

        return result;
    }

    /**
     * The high byte comes from an arithmetic shift and the cast keeps only its low eight bits, so
     * -2 (0xFFFE) gives FF FE.
     */
    public static byte[] shortToBytes(short value) {
        byte[] result = new byte[2];

        result[0] = (byte) (value >> 8);
        result[1] = (byte) value;

        return result;
    }

    /**
     * Takes an int but writes only its low 16 bits: 65535 gives FF FF, 65536 gives 00 00.
     */
    public static byte[] ushortToBytes(int value) {
        byte[] result = new byte[2];

        result[0] = (byte) ((value & 0xFFFF) >> 8);
        result[1] = (byte) (value & 0xFFFF);

        return result;
    }

    /**
     * Writes the bytes longToBytes would return into bytes[index..index+7]; with no range check, a
     * null or short array raises the JVM's NullPointerException or ArrayIndexOutOfBoundsException,
     * possibly after the earlier bytes are already written.
     */
    public static void writeLong(long value, byte[] bytes, int index) {
        bytes[index] = (byte) ((value >> 56) & 0xFF);
        bytes[index + 1] = (byte) ((value >> 48) & 0xFF);
        bytes[index + 2] = (byte) ((value >> 40) & 0xFF);
        bytes[index + 3] = (byte) ((value >> 32) & 0xFF);
        bytes[index + 4] = (byte) ((value >> 24) & 0xFF);
        bytes[index + 5] = (byte) ((value >> 16) & 0xFF);
        bytes[index + 6] = (byte) ((value >> 8) & 0xFF);
        bytes[index + 7] = (byte) (value & 0xFF);
    }

    /**
     * Identical in effect to writeLong.
     */
    public static void writeLongCopy(long value, byte[] bytes, int index) {
        bytes[index] = (byte) ((value >> 56) & 0xFF);
        bytes[index + 1] = (byte) ((value >> 48) & 0xFF);
        bytes[index + 2] = (byte) ((value >> 40) & 0xFF);
        bytes[index + 3] = (byte) ((value >> 32) & 0xFF);
        bytes[index + 4] = (byte) ((value >> 24) & 0xFF);
        bytes[index + 5] = (byte) ((value >> 16) & 0xFF);
        bytes[index + 6] = (byte) ((value >> 8) & 0xFF);
        bytes[index + 7] = (byte) (value & 0xFF);
    }

    /**
     * Writes four bytes starting at index, with index+3 holding the lowest byte; like writeLong it
     * checks no bounds.
     */
    public static void writeInt(int value, byte[] bytes, int index) {
        bytes[index] = (byte) ((value >> 24) & 0xFF);
        bytes[index + 1] = (byte) ((value >> 16) & 0xFF);
        bytes[index + 2] = (byte) ((value >> 8) & 0xFF);
        bytes[index + 3] = (byte) (value & 0xFF);
    }

    /**
     * Keeps only the low 32 bits of the long, as uint32ToBytes does, and writes them at index.
     */
    public static void writeUInt32(long value, byte[] bytes, int index) {
        bytes[index] = (byte) ((value & 0xFFFFFFFFL) >> 24 & 0xFF);
        bytes[index + 1] = (byte) ((value & 0xFFFFFFFFL) >> 16 & 0xFF);
        bytes[index + 2] = (byte) ((value & 0xFFFFFFFFL) >> 8 & 0xFF);
        bytes[index + 3] = (byte) ((value & 0xFFFFFFFFL) & 0xFF);
    }

    /**
     * Stores getBytes' bytes in reverse; readFloat reverses them back, so the array it passes to
     * BinaryConverter.toSingle is in the order getBytes produced here.
     */
    public static void writeFloat(float value, byte[] bytes, int index) {
        byte[] tmpVal = BinaryConverter.getBytes(value);
        bytes[index] = tmpVal[3];
        bytes[index + 1] = tmpVal[2];
        bytes[index + 2] = tmpVal[1];
        bytes[index + 3] = tmpVal[0];
    }

    /**
     * Eight-byte counterpart of writeFloat; readDouble undoes the same reversal.
     */
    public static void writeDouble(double value, byte[] bytes, int index) {
        byte[] tmpVal = BinaryConverter.getBytes(value);
        bytes[index + 0] = tmpVal[7];
        bytes[index + 1] = tmpVal[6];
        bytes[index + 2] = tmpVal[5];
        bytes[index + 3] = tmpVal[4];
        bytes[index + 4] = tmpVal[3];
        bytes[index + 5] = tmpVal[2];
        bytes[index + 6] = tmpVal[1];
        bytes[index + 7] = tmpVal[0];
    }

    /**
     * Writes the two bytes shortToBytes would return.
     */
    public static void writeShort(short value, byte[] bytes, int index) {
        bytes[index] = (byte) (value >> 8);
        bytes[index + 1] = (byte) value;
    }

    /**
     * Only the low 16 bits of the int are written.
     */
    public static void writeUShort(int value, byte[] bytes, int index) {
        bytes[index] = (byte) ((value & 0xFFFF) >> 8);
        bytes[index + 1] = (byte) (value & 0xFFFF);
    }

    /**
     * Rebuilds a long from eight bytes, most significant first, reading back exactly what
     * writeLong stored at the same index.
     */
    public static long readLong(byte[] bytes, int index) {
        if (bytes == null)
            throw new ArgumentNullException("bytes");

        // The end is exclusive: for a 10-byte array, index 2 is the largest accepted, since 2 + 8
        // = 10.
        if (index < 0 || (index + 8) > bytes.length)
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");

        // Each byte is masked to 0..255 before widening, because a Java byte is signed and 0x80
        // would otherwise widen with all upper bits set and corrupt the higher bytes in the OR.
        long result = (((long) (bytes[index] & 0xFF)) << 56)
                | (((long) (bytes[index + 1] & 0xFF)) << 48)
                | (((long) (bytes[index + 2] & 0xFF)) << 40)
                | (((long) (bytes[index + 3] & 0xFF)) << 32)
                | (((long) (bytes[index + 4] & 0xFF)) << 24)
                | (((long) (bytes[index + 5] & 0xFF)) << 16)
                | (((long) (bytes[index + 6] & 0xFF)) << 8)
                | ((long) (bytes[index + 7] & 0xFF));

        return result;
    }

    /**
     * Same checks and same result as readLong.
     */
    public static long readLongCopy(byte[] bytes, int index) {
        if (bytes == null)
            throw new ArgumentNullException("bytes");

        if (index < 0 || (index + 8) > bytes.length)
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");

        long result = (((long) (bytes[index] & 0xFF)) << 56)
                | (((long) (bytes[index + 1] & 0xFF)) << 48)
                | (((long) (bytes[index + 2] & 0xFF)) << 40)
                | (((long) (bytes[index + 3] & 0xFF)) << 32)
                | (((long) (bytes[index + 4] & 0xFF)) << 24)
                | (((long) (bytes[index + 5] & 0xFF)) << 16)
                | (((long) (bytes[index + 6] & 0xFF)) << 8)
                | ((long) (bytes[index + 7] & 0xFF));

        return result;
    }

    /**
     * Four-byte form of readLong; a first byte of 0x80 or more yields a negative int, e.g. 80 00
     * 00 00 gives Integer.MIN_VALUE.
     */
    public static int readInt(byte[] bytes, int index) {
        if (bytes == null)
            throw new ArgumentNullException("bytes");

        if (index < 0 || (index + 4) > bytes.length)
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");

        int result = ((bytes[index] & 0xFF) << 24)
                | ((bytes[index + 1] & 0xFF) << 16)
                | ((bytes[index + 2] & 0xFF) << 8)
                | (bytes[index + 3] & 0xFF);

        return result;
    }

    public static float readFloat(byte[] bytes, int index) {
        if (bytes == null)
            throw new ArgumentNullException("bytes");

        if (index < 0 || (index + 4) > bytes.length)
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");


        // Copies the four bytes in reverse into a scratch array, restoring the order writeFloat
        // took from getBytes, then decodes from offset 0.
        byte[] tmpVal = new byte[4];
        tmpVal[0] = bytes[index + 3];
        tmpVal[1] = bytes[index + 2];
        tmpVal[2] = bytes[index + 1];
        tmpVal[3] = bytes[index + 0];

        return BinaryConverter.toSingle(tmpVal, 0);
    }

    public static double readDouble(byte[] bytes, int index) {
        if (bytes == null)
            throw new ArgumentNullException("bytes");

        if (index < 0 || (index + 8) > bytes.length)
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");


        // Same reversal as readFloat, over eight bytes.
        byte[] tmpVal = new byte[8];
        tmpVal[0] = bytes[index + 7];
        tmpVal[1] = bytes[index + 6];
        tmpVal[2] = bytes[index + 5];
        tmpVal[3] = bytes[index + 4];
        tmpVal[4] = bytes[index + 3];
        tmpVal[5] = bytes[index + 2];
        tmpVal[6] = bytes[index + 1];
        tmpVal[7] = bytes[index + 0];

        return BinaryConverter.toDouble(tmpVal, 0);
    }

    public static long readUInt32(byte[] bytes, int index) {
        if (bytes == null)
            throw new ArgumentNullException("bytes");

        if (index < 0 || (index + 4) > bytes.length)
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");

        // The OR is evaluated in int arithmetic, so a first byte of 0x80 or more makes it
        // negative, and widening to long sign-extends it.
        long result = ((bytes[index] & 0xFF) << 24)
                | ((bytes[index + 1] & 0xFF) << 16)
                | ((bytes[index + 2] & 0xFF) << 8)
                | (bytes[index + 3] & 0xFF);

        // The mask clears those extended bits: FF 00 00 01 gives the int -16777215, and 4278190081
        // after masking.
        return result & 0xFFFFFFFFL;
    }

    public static short readShort(byte[] bytes, int index) {
        if (bytes == null)
            throw new ArgumentNullException("bytes");

        if (index < 0 || (index + 2) > bytes.length)
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");

        // The cast to short reads bit 15 as the sign: 80 01 gives -32767.
        short result = (short) (((short) (bytes[index] & 0xFF) << 8) | (short) (bytes[index + 1] & 0xFF));

        return result;
    }

    public static int readUShort(byte[] bytes, int index) {
        if (bytes == null)
            throw new ArgumentNullException("bytes");

        if (index < 0 || (index + 2) > bytes.length)
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");

        // Kept in an int, so the same bytes 80 01 give 32769; the result is always within
        // 0..65535.
        int result = (((bytes[index] & 0xFF) << 8) | (bytes[index + 1] & 0xFF));

        return result;
    }
}
