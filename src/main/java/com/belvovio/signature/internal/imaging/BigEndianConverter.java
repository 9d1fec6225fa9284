/*
 * Converts between ints and big-endian byte sequences, writing 32- and 16-bit values into a
 * caller's array at an offset and reading a 32-bit value back after checking the range.
 */
package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

public class BigEndianConverter {
    /**
     * The most significant byte goes first, so 0x01020304 at index 0 fills 01 02 03 04; the
     * writers check nothing, so a short array fails with the language's index exception.
     */
    public static void writeInt32(int value, byte[] buffer, int startIndex) {
        buffer[startIndex] = (byte) ((value >> 24) & 0xFF);
        buffer[startIndex + 1] = (byte) ((value >> 16) & 0xFF);
        buffer[startIndex + 2] = (byte) ((value >> 8) & 0xFF);
        buffer[startIndex + 3] = (byte) (value & 0xFF);
    }

    public static void writeUInt32(long value, byte[] buffer, int startIndex) {
        // Only the low 32 bits of the long are written, so 0x1_0000_0001L stores 00 00 00 01.
        buffer[startIndex] = (byte) (((value & 0xFFFFFFFFL) >> 24) & 0xFFL);
        buffer[startIndex + 1] = (byte) (((value & 0xFFFFFFFFL) >> 16) & 0xFFL);
        buffer[startIndex + 2] = (byte) (((value & 0xFFFFFFFFL) >> 8) & 0xFFL);
        buffer[startIndex + 3] = (byte) (value & 0xFFFFFFFFL);
    }

    public static void writeInt16(int value, byte[] buffer, int startIndex) {
        // Writes two bytes, high then low; bits above the lowest 16 are dropped.
        buffer[startIndex] = (byte) (value >> 8);
        buffer[startIndex + 1] = (byte) (value & 0xFFFF);
    }

    public static int readInt32(byte[] value, int startIndex) {
        if (value == null) {
            throw new ArgumentNullException("bytes");
        }

        if ((startIndex < 0) || ((startIndex + 4) > value.length)) {
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
        }

        // Masking each byte with 0xFF stops sign extension, so byte 0x80 adds 128 rather than
        // -128.
        return ((((int) value[startIndex]) & 0xFF) << 24) | ((((int) value[startIndex + 1]) & 0xFF) << 16) |
                ((((int) value[startIndex + 2]) & 0xFF) << 8) | (((int) value[startIndex + 3]) & 0xFF);
    }
}
