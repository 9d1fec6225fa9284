/*
 * Reverses the byte order of 16- and 32-bit integers and the bit order of a single byte.
 */
package com.belvovio.signature.internal.c.a.a.g.datautil;

public final class EndianUtils {
    public static int swapInt32(final int value) {
        return (int) swapInt64((long) value & 0xffffffffL);
    }

    /**
     * Only the low four bytes are swapped and the upper 32 bits are dropped, e.g. 0x11223344
     * becomes 0x44332211.
     */
    public static long swapInt64(final long value) {
        return (value & 0xffL) << 24 |
                (value & 0xff00L) << 8 |
                (value & 0xff0000L) >> 8 |
                (value & 0xff000000L) >> 24;
    }

    public static short swapInt16(final short value) {
        return (short) swapUInt16((int) value & 0xffff);
    }

    public static int swapUInt16(final int value) {
        return (value & 0xff) << 8 | (value & 0xff00) >> 8;
    }

    /**
     * Each step masks with 0xff so a negative byte shifts as unsigned; 0x06 becomes 0x60.
     */
    public static byte reverseBits(byte b) {
        // swap odd and even bits
        b = (byte) ((((0xff & b) >> 1) & 0x55) | (((0xff & b) & 0x55) << 1));
        // swap consecutive pairs
        b = (byte) ((((0xff & b) >> 2) & 0x33) | (((0xff & b) & 0x33) << 2));
        // swap nibbles
        b = (byte) ((((0xff & b) >> 4) & 0x0F) | (((0xff & b) & 0x0F) << 4));
        return b;
    }
}
