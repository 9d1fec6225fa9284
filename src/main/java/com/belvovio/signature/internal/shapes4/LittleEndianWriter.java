/*
 * Writes integers into a byte array, least significant byte first. Each public method passes its
 * type's width (8, 4 or 2 bytes) to writeBytes.
 */
package com.belvovio.signature.internal.shapes4;

final class LittleEndianWriter {
    public static void writeLong(byte[] buffer, int startIndex, long value) {
        writeBytes(buffer, startIndex, 8, value);
    }

    public static void writeInt(byte[] buffer, int startIndex, int value) {
        writeBytes(buffer, startIndex, 4, (long) value);
    }

    public static void writeShort(byte[] buffer, int startIndex, short value) {
        writeBytes(buffer, startIndex, 2, (long) value);
    }

    /**
     * Each pass stores the low 8 bits and shifts right by 8, so 0x1234 with length 2 becomes 0x34,
     * 0x12. The array must have length bytes free from startIndex, or the store throws.
     */
    private static void writeBytes(byte[] buffer, int startIndex, int length, long value) {
        long remaining = value;
        for (int index = startIndex; index < startIndex + length; index++) {
            buffer[index] = (byte) ((int) (255 & remaining));
            remaining >>= 8;
        }
    }
}
