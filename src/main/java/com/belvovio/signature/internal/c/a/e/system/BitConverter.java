/*
 * Converts between primitive values and byte arrays by delegating to BitConversion, passing true
 * as the final flag on each call. Readers multiply the byte index by eight, as a left shift by
 * three, before passing it on. Unsigned readers widen and mask the signed result; unsigned writers
 * truncate to the smaller signed type before encoding.
 */
package com.belvovio.signature.internal.c.a.e.system;

import com.belvovio.signature.internal.lib.shared.platform.internal.bits.BitConversion;

public class BitConverter {

    public static int toUInt16(byte[] value, int startIndex) {
        // The mask keeps 16 bits with no sign extension, so a raw read of -1 becomes 0xFFFF =
        // 65535.
        return BitConversion.readShort(value, startIndex << 3, true) & 0xFFFF;
    }

    public static long toUInt32(byte[] value, int startIndex) {
        return BitConversion.readInt(value, startIndex << 3, true) & 0xFFFFFFFFL;
    }

    public static long toUInt64(byte[] value, int startIndex) {
        // There is no wider type to widen into, so values of 2^63 or more come back as negative
        // longs with the same bits.
        return (BitConversion.readLong(value, startIndex << 3, true));
    }


    public static int toInt16(byte[] value, int startIndex) {
        return BitConversion.readShort(value, startIndex << 3, true);
    }

    public static int toInt32(byte[] value, int startIndex) {
        return BitConversion.readInt(value, startIndex << 3, true);
    }

    public static long toInt64(byte[] value, int startIndex) {
        return (BitConversion.readLong(value, startIndex << 3, true));
    }

    public static float toSingle(byte[] value, int startIndex) {
        return (BitConversion.readFloat(value, startIndex << 3, true));
    }

    public static double toDouble(byte[] value, int startIndex) {
        return (BitConversion.readDouble(value, startIndex << 3, true));
    }

    public static byte[] getBytesBoolean(Boolean value) {
        return new byte[]{(byte) (value ? 1 : 0)};
    }

    public static byte[] getBytesDouble(double value) {
        return BitConversion.toBytes(value, true);
    }

    public static byte[] getBytesSingle(float value) {
        return BitConversion.toBytes(value, true);
    }

    public static byte[] getBytesInt16(short value) {
        return BitConversion.toBytes(value, true);
    }

    public static byte[] getBytesUInt16(int value) {
        // Only the low 16 bits survive: 65535 and -1 both become the short -1 and encode to
        // identical bytes.
        return getBytesInt16((short) (value & 0xFFFF));
    }

    public static byte[] getBytesInt32(int value) {
        return BitConversion.toBytes(value, true);
    }

    public static byte[] getBytesUInt32(long value) {
        return getBytesInt32((int) (value & 0xFFFFFFFFL));
    }

    public static byte[] getBytesInt64(long value) {
        return BitConversion.toBytes(value, true);
    }

    public static byte[] getBytesUInt64(long value) {
        return getBytesInt64((long) value);
    }

    public static String toString(byte[] value) {
        return toString(value, 0);
    }

    public static String toString(byte[] value, int startIndex) {
        return toString(value, startIndex, value.length - startIndex);
    }

    public static String toString(byte[] value, int startIndex, int length) {
        // The slice is copied first. A negative length fails when the array is created, and a
        // range past the end fails in System.arraycopy with IndexOutOfBoundsException.
        byte[] subValues = new byte[length];
        System.arraycopy(value, startIndex, subValues, 0, length);
        return BitConversion.format(subValues, BitConversion.Notation.HEX, BitConversion.Separator.HYPHEN, false, BitConversion.LetterCase.UPPER);
    }

}
