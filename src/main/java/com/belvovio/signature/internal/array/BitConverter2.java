/*
 * Converts between primitive values and byte arrays, and formats bytes as hyphen-separated hex
 * text. Every reader and writer passes the fixed isLittleEndian flag to ShapeState, so all
 * conversions here use one byte order.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.common.net.core.internal.util.ShapeState;

public class BitConverter2 {
    /**
     * Constant true, passed to every ShapeState call so the readers and writers here agree on byte
     * order.
     */
    public static final boolean isLittleEndian = true;

    // byte indexes are handed to ShapeState as bit offsets
    public static int toUInt16(byte[] value, int startIndex) {
        // The signed 16-bit value is masked to 0..65535, so a short of -1 becomes 65535.
        return ShapeState.toInt16(value, startIndex << 3, isLittleEndian) & 0xFFFF;
    }

    public static long toUInt32(byte[] value, int startIndex) {
        // Masked with a long constant so the sign is not extended: an int of -1 becomes
        // 4294967295.
        return ShapeState.toInt32(value, startIndex << 3, isLittleEndian) & 0xFFFFFFFFL;
    }

    public static long toInt64(byte[] value, int startIndex) {
        return ShapeState.toInt64(value, startIndex << 3, isLittleEndian);
    }

    public static int toInt16(byte[] value, int startIndex) {
        return ShapeState.toInt16(value, startIndex << 3, isLittleEndian);
    }

    public static int toInt32(byte[] value, int startIndex) {
        return ShapeState.toInt32(value, startIndex << 3, isLittleEndian);
    }

    /**
     * Same call as toInt64; doubleToInt64Bits uses this name.
     */
    public static long toInt642(byte[] value, int startIndex) {
        return ShapeState.toInt64(value, startIndex << 3, isLittleEndian);
    }

    public static boolean toBoolean(byte[] value, int startIndex) {
        // Reads the byte at startIndex directly, with no shift to a bit offset. Any nonzero byte
        // is true.
        return (value[startIndex] != 0);
    }

    public static char toChar(byte[] value, int startIndex) {
        return (char)ShapeState.toInt16(value, startIndex << 3, isLittleEndian);
    }

    public static float toSingle(byte[] value, int startIndex) {
        return ShapeState.toSingle(value, startIndex << 3, isLittleEndian);
    }

    public static double toDouble(byte[] value, int startIndex) {
        return ShapeState.toDouble(value, startIndex << 3, isLittleEndian);
    }

    public static byte[] getBytes(byte value) {
        return new byte[] { value };
    }

    public static byte[] getBytes(Boolean value) {
        byte[] bytes = new byte[1];
        bytes[0] = (byte)(value ? 1 : 0);
        return bytes;
    }

    public static byte[] getBytes(char value) {
        return getBytes((short)value);
    }

    public static byte[] getBytes(short value) {
        return ShapeState.getBytes(value, isLittleEndian);
    }

    public static byte[] getBytes(int value) {
        return ShapeState.getBytes((short)(value & 0xFFFF), isLittleEndian);
    }

    public static byte[] getBytes2(int value) {
        return ShapeState.getBytes(value, isLittleEndian);
    }

    public static byte[] getBytes(long value) {
        return ShapeState.getBytes((int)(value & 0xFFFFFFFFL), isLittleEndian);
    }

    public static byte[] getBytes2(long value) {
        return ShapeState.getBytes(value, isLittleEndian);
    }

    public static byte[] getBytes3(long value) {
        return ShapeState.getBytes(value, isLittleEndian);
    }

    public static byte[] getBytes(double value) {
        return ShapeState.getBytes(value, isLittleEndian);
    }

    public static byte[] getBytes(float value) {
        return ShapeState.getBytes(value, isLittleEndian);
    }

    public static String toHyphenString(byte[] value) {
        return toHyphenString(value, 0);
    }

    public static String toHyphenString(byte[] value, int startIndex) {
        return toHyphenString(value, startIndex, value.length - startIndex);
    }

    public static String toHyphenString(byte[] value, int startIndex, int length) {
        // Copies the slice first so ShapeState formats only length bytes. A startIndex plus length
        // past the end makes System.arraycopy throw IndexOutOfBoundsException.
        byte[] copy = new byte[length];
        System.arraycopy(value, startIndex, copy, 0, length);
        return ShapeState.toHexString(copy,
                ShapeState.Style.DEFAULT,
                ShapeState.Separator.HYPHEN,
                false,
                ShapeState.Options.DEFAULT);
    }

    /**
     * Reinterprets the 64 bits as a double by writing the long's bytes and reading them back as a
     * double in the same byte order. doubleToInt64Bits does the reverse.
     */
    public static double longBitsToDouble(long value) {
        byte[] values = getBytes2(value);
        return toDouble(values, 0);
    }

    public static long doubleToInt64Bits(double value) {
        byte[] values = getBytes(value);
        return toInt642(values, 0);
    }
}
