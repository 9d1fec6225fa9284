/*
 * Pure static bit helpers: byte-order reversal for 32- and 16-bit values, setting, clearing and
 * testing bits, and population counts.
 */
package com.belvovio.signature.internal.c.a.b.internal.fontio;

import com.belvovio.signature.internal.arrayutil.MarkerAttribute;

public class BitUtils {

    /**
     * Widens through a 0xFFFFFFFF mask so a negative int is reversed as unsigned bits; 0x11223344
     * becomes 0x44332211.
     */
    public static int reverseIntBytes(int value) {
        return (int) reverseUInt32Bytes(value & 0xFFFFFFFFL);
    }

    @MarkerAttribute(enabled = false)
    public static long reverseUInt32Bytes(long value) {
        return (
                ((value & 0xFFFFFFFFL) & 0xFF) << 24 |
                        ((value & 0xFFFFFFFFL) & 0xFF00) << 8 |
                        ((value & 0xFFFFFFFFL) & 0xFF0000) >> 8 |
                        (value & 0xFFFFFFFFL & 0xFF000000L) >> 24
        ) & 0xFFFFFFFFL;
    }

    /**
     * Masking to 0xFFFF stops sign extension, so (short)0x8001 swaps to 0x0180.
     */
    public static short reverseShortBytes(short value) {
        return (short) reverse16Bytes((value) & 0xFFFF);
    }

    @MarkerAttribute(enabled = false)
    public static int reverse16Bytes(int value) {
        return (value & 0xFF) << 8 | (value & 0xFF00) >> 8;
    }

    /**
     * With true it ORs bits in, with false it clears them: source 0b1010 with bits 0b0011 gives
     * 0b1011 or 0b1000.
     */
    public static int setBits(int source, int bits, boolean value) {
        if (value) {
            return source | bits;
        } else {
            return source & ~bits;
        }
    }

    public static boolean anyBitSet(int value, int bits) {
        return (value & bits) != 0;
    }

    public static int xorInts(int a, int b) {
        return a ^ b;
    }

    /**
     * Parallel count: it sums pairs, then nibbles, then bytes, then folds the bytes together. The
     * masks keep every intermediate non-negative, so arithmetic >> is harmless, and 0x3f holds the
     * maximum of 32.
     */
    public static int bitCountInt(int i) {
        i = i - ((i >> 1) & 0x55555555);
        i = (i & 0x33333333) + ((i >> 2) & 0x33333333);
        i = (i + (i >> 4)) & 0x0f0f0f0f;
        i = i + (i >> 8);
        i = i + (i >> 16);
        return i & 0x3f;
    }

    /**
     * Same scheme over 64 bits; 0x7f holds the maximum of 64.
     */
    public static int bitCountLong(long i) {
        i = i - ((i >> 1) & 0x5555555555555555L);
        i = (i & 0x3333333333333333L) + ((i >> 2) & 0x3333333333333333L);
        i = (i & 0x0f0f0f0f0f0f0f0fL) + ((i >> 4) & 0x0f0f0f0f0f0f0f0fL);
        i += i >> 8;
        i += i >> 16;
        i += i >> 32;
        return (int) i & 0x7f;
    }

}
