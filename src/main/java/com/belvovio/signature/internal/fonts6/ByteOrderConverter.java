package com.belvovio.signature.internal.fonts6;

import com.belvovio.signature.internal.core.platform.imaging.internal.array.ClsCompliant;

/**
 * Basic byte ordering converter.
 */
public class ByteOrderConverter {
    /**
     * Converts an Int32 from one byte order to another.
     *
     * @param value The Int32 whose byte order is to be reversed.
     * @return Converted value.
     */
    public static int swapInt(int value) {
        // Widened as unsigned so sign bits cannot leak into the shifts; 0x12345678 becomes
        // 0x78563412.
        return (int) swapLong(value & 0xFFFFFFFFL);
    }

    /**
     * Converts an unsigned 32-bit value from one byte order to another.
     *
     * @param value The value of a 32-bit unsigned integer whose byte order is to be reversed.
     * @return A 32-bit unsigned integer with the byte order swapped.
     */
    @ClsCompliant(compliant = false)
    public static long swapLong(long value) {
        // Only the low 32 bits are used, and the result stays within 0..0xFFFFFFFF; 0x11223344
        // becomes 0x44332211.
        return (((((value & 0xFFFFFFFFL) & 0xFF) & 0xFFFFFFFFL) << 24) | ((((value & 0xFFFFFFFFL) & 0xFF00) & 0xFFFFFFFFL) << 8) | ((((value & 0xFFFFFFFFL) & 0x00FF0000) & 0xFFFFFFFFL) >> 8) | ((((value & 0xFFFFFFFFL) & 0xFF000000) & 0xFFFFFFFFL) >> 24)) & 0xFFFFFFFFL;
    }

    /**
     * Converts an Int16 from one byte order to another.
     *
     * @param value The value of a 16-bit integer whose byte order is to be reversed.
     * @return A 16-bit integer with the byte order swapped.
     */
    public static short swapShort(short value) {
        // Masked to 16 bits first to drop sign extension; 0x1280 becomes 0x8012, which is negative
        // as a short.
        return (short) swapUShort(value & 0xFFFF);
    }

    /**
     * Converts an UInt16 from one byte order to another.
     *
     * @param value The value of a 16-bit unsigned integer whose byte order is to be reversed.
     * @return A 16-bit unsigned integer with the byte order swapped.
     */
    @ClsCompliant(compliant = false)
    public static int swapUShort(int value) {
        // Only the low 16 bits take part; 0xABCD becomes 0xCDAB.
        return ((value & 0xFF) << 8) | ((value & 0xFF00) >> 8);
    }

    /**
     * Sets or unsets selection of bits (set OR unset mask).
     *
     * @param bits  Bits.
     * @param mask  Mask.
     * @param value true to set, false to unset.
     * @return Result.
     */
    public static int setBits(int bits, int mask, boolean value) {
        if (value) {
            return bits | mask;
        }

        // Clears every bit that is set in mask.
        return bits & (~mask);
    }

    /**
     * Tests if selection of bits are set (object AND mask).
     *
     * @param bits Bits.
     * @param mask Mask.
     * @return <c>true</c> if any mask bit is set; <c>false</c> otherwise.
     */
    public static boolean testBits(int bits, int mask) {
        // True if any mask bit is set, not only when all of them are.
        return (bits & mask) != 0;
    }

    /**
     * The "xor" operation for object and mask.
     *
     * @param bits Bits.
     * @param mask Mask.
     * @return Result.
     */
    public static int xorBits(int bits, int mask) {
        return bits ^ mask;
    }

    /**
     * Counts bits that are set in UInt32.
     *
     * @param n UInt32.
     * @return Number of bits set.
     */
    public static int countBitsInt(int n) {
        int i1 = 0x55555555;
        int i2 = 0x33333333;
        int i4 = 0x0f0f0f0f;
        int i8 = 0x00ff00ff;
        int i16 = 0x0000ffff;

        // Sums bit counts in pairs, then nibbles, bytes, and halves. The mask applied after each
        // signed shift drops copied sign bits, so -1 gives 32 and 0xFF gives 8.
        n = (n & i1) + ((n >> 1) & i1);
        n = (n & i2) + ((n >> 2) & i2);
        n = (n & i4) + ((n >> 4) & i4);
        n = (n & i8) + ((n >> 8) & i8);
        n = (n & i16) + ((n >> 16) & i16);

        return n;
    }

    /**
     * Counts bits that are set in UInt64.
     *
     * @param n UInt64.
     * @return Number of bits set.
     */
    public static int countBitsLong(long n) {
        long i1 = (long) 0x5555555555555555L;
        long i2 = (long) 0x3333333333333333L;
        long i4 = (long) 0x0f0f0f0f0f0f0f0fL;
        long i8 = (long) 0x00ff00ff00ff00ffL;
        long i16 = (long) 0x0000ffff0000ffffL;
        long i32 = (long) 0x00000000ffffffffL;

        // The same pairwise sums over 64 bits; the result is at most 64, so the int cast is
        // lossless.
        n = (n & i1) + ((n >> 1) & i1);
        n = (n & i2) + ((n >> 2) & i2);
        n = (n & i4) + ((n >> 4) & i4);
        n = (n & i8) + ((n >> 8) & i8);
        n = (n & i16) + ((n >> 16) & i16);
        n = (n & i32) + ((n >> 32) & i32);

        return (int) n;
    }
}
