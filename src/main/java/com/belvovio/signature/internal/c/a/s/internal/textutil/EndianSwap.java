/*
 * Reverses the byte order of 16- and 32-bit values. It works on unsigned widened copies so that
 * sign extension does not leak into the shifted bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.textutil;

public class EndianSwap {
    public static int swapInt(final int n) {
        return (int) swapLong(n & 0xFFFFFFFFL);
    }

    public static long swapLong(final long n) {
        // Only the low 32 bits are swapped, for example 0x11223344 becomes 0x44332211, and the
        // result stays within 0..0xFFFFFFFF.
        return (((n & 0xFFFFFFFFL & 0xFFL & 0xFFFFFFFFL) << 24) | ((n & 0xFFFFFFFFL & 0xFF00L & 0xFFFFFFFFL) << 8) | ((n & 0xFFFFFFFFL & 0xFF0000L & 0xFFFFFFFFL) >> 8) | ((n & 0xFF000000L & 0xFFFFFFFFL) >> 24)) & 0xFFFFFFFFL;
    }

    public static short swapShort(final short n) {
        return (short) swapUnsignedShort(n & 0xFFFF);
    }

    public static int swapUnsignedShort(final int n) {
        // For example 0x1234 becomes 0x3412, and bits above the low 16 are dropped.
        return (n & 0xFF) << 8 | (n & 0xFF00) >> 8;
    }
}
