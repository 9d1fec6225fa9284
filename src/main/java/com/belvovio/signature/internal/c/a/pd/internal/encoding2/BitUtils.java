/*
 * Stateless helpers for byte-order reversal, bit masks and population counts; the int and short
 * reversals are built on the long and unsigned-short versions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Unchecked;

public class BitUtils {
    public static int reverseBytes(int value) {
        // Widening sign-extends the int, but the long version masks back to 32 bits, so 0xFF000000
        // gives 0x000000FF.
        return (int) (reverseBytes((long) value) & 0xffffffffL);
    }

    @Unchecked(checked = false)
    public static long reverseBytes(long value) {
        // Only the low 32 bits of value take part: their four bytes swap end for end into the low
        // 32 bits of the result, and the upper half is zero. Example: 0x12345678 gives 0x78563412.
        long result = (value & 0xffffffffL & (long) 0xff) << 24 & 0xffffffffL;
        result |= (value & 0xffffffffL & 0xff00l) << 8 & 0xffffffffL;
        result |= (value & 0xffffffffL & 0xff0000l) >> 8;
        result |= (value & 0xffffffffL & 0xff000000l) >> 24;
        return result;
    }

    public static short reverseBytes(short value) {
        return (short) (reverseUnsignedShort(value) & 0xffff);
    }

    @Unchecked(checked = false)
    public static int reverseUnsignedShort(int value) {
        // Swaps the two low bytes and ignores any higher bits: 0x1234 gives 0x3412.
        int result = (value & (int) 0xffff & 0xff) << 8;
        result |= (value & (int) 0xffff & 0xff00) >> 8;
        return result;
    }

    public static int applyMask(int x, int mask, boolean value) {
        if (value) {
            return x | mask;
        }
        return x & ~mask;
    }

    public static boolean isMaskSet(int x, int mask) {
        return (x & mask) != 0;
    }

    public static int xor(int a, int b) {
        return a ^ b;
    }

    public static int bitCount(int i) {
        // Counts bits in parallel: sums in pairs, then nibbles, then bytes, then folds the byte
        // sums; the total is at most 32, so 0x3f keeps it whole. Example: 0xF0 gives 4.
        i = i - ((i >>> 1) & 0x55555555);
        i = (i & 0x33333333) + ((i >>> 2) & 0x33333333);
        i = (i + (i >>> 4)) & 0x0f0f0f0f;
        i = i + (i >>> 8);
        i = i + (i >>> 16);
        return i & 0x3f;
    }

    public static int bitCount(long i) {
        i = i - ((i >>> 1) & 0x5555555555555555L);
        i = (i & 0x3333333333333333L) + ((i >>> 2) & 0x3333333333333333L);
        i = (i + (i >>> 4)) & 0x0f0f0f0f0f0f0f0fL;
        i = i + (i >>> 8);
        i = i + (i >>> 16);
        i = i + (i >>> 32);
        // The count is at most 64, so the 0x7f mask keeps all of it.
        return (int) i & 0x7f;
    }
}
