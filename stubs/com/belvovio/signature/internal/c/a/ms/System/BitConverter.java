// Stand-in for the embedded .NET-style runtime's System.BitConverter (little-endian), on java.nio.ByteBuffer.
package com.belvovio.signature.internal.c.a.ms.System;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Base types to and from their little-endian bytes. Unsigned values are held in the next wider Java type. */
public final class BitConverter {
    private BitConverter() {
    }

    private static ByteBuffer read(byte[] value, int startIndex, int size) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        if (startIndex < 0 || startIndex >= value.length && value.length > 0 || startIndex > value.length) {
            throw new ArgumentOutOfRangeException("startIndex", "Index was out of range. Must be non-negative and less than the size of the collection.");
        }
        if (startIndex > value.length - size) {
            throw new ArgumentException("Destination array is not long enough to copy all the items in the collection. Check array index and length.");
        }
        return ByteBuffer.wrap(value, startIndex, size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static ByteBuffer write(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    public static int toUInt16(byte[] value, int startIndex) {
        return read(value, startIndex, 2).getShort() & 0xFFFF;
    }

    public static int toInt32(byte[] value, int startIndex) {
        return read(value, startIndex, 4).getInt();
    }

    public static long toUInt32(byte[] value, int startIndex) {
        return read(value, startIndex, 4).getInt() & 0xFFFFFFFFL;
    }

    public static long toInt64(byte[] value, int startIndex) {
        return read(value, startIndex, 8).getLong();
    }

    public static float toSingle(byte[] value, int startIndex) {
        return read(value, startIndex, 4).getFloat();
    }

    public static double toDouble(byte[] value, int startIndex) {
        return read(value, startIndex, 8).getDouble();
    }

    public static byte[] getBytesInt16(short value) {
        return write(2).putShort(value).array();
    }

    /** The two bytes of an unsigned 16-bit value (the low 16 bits of the int). */
    public static byte[] getBytesUInt16(int value) {
        return write(2).putShort((short) value).array();
    }

    public static byte[] getBytesInt32(int value) {
        return write(4).putInt(value).array();
    }

    /** The four bytes of an unsigned 32-bit value (the low 32 bits of the long). */
    public static byte[] getBytesUInt32(long value) {
        return write(4).putInt((int) value).array();
    }

    public static byte[] getBytesInt64(long value) {
        return write(8).putLong(value).array();
    }

    /** The eight bytes of an unsigned 64-bit value held in a long. */
    public static byte[] getBytesUInt64(long value) {
        return write(8).putLong(value).array();
    }

    public static byte[] getBytesSingle(float value) {
        return write(4).putFloat(value).array();
    }

    public static byte[] getBytesDouble(double value) {
        return write(8).putDouble(value).array();
    }

    /**
     * The bytes as upper-case hexadecimal pairs joined by hyphens, e.g. {0x25, 0x50} gives "25-50";
     * an empty array gives the empty string.
     */
    public static String toString(byte[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        StringBuilder text = new StringBuilder(value.length * 3);
        for (int i = 0; i < value.length; i++) {
            if (i > 0) {
                text.append('-');
            }
            text.append(Character.toUpperCase(Character.forDigit((value[i] >> 4) & 0xF, 16)));
            text.append(Character.toUpperCase(Character.forDigit(value[i] & 0xF, 16)));
        }
        return text.toString();
    }
}
