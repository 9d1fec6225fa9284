package com.belvovio.signature.internal.support.io;

/**
 * Utility methods for bit-level operations.
 */
public final class BitUtils
{

    /**
     * Reverse the byte order of a 32-bit integer.
     *
     * @param value Value to reverse.
     * @return Byte-reversed value.
     */
    public static int reverseBytes(int value)
    {
        // Widens without sign extension. The long overload keeps only the low 32 bits, so the cast
        // back to int loses nothing.
        long unsignedValue = value & 0xFFFFFFFFL;
        return (int) reverseBytes(unsignedValue);
    }

    /**
     * Reverse the byte order of the low 32 bits of a 64-bit integer.
     *
     * @param value Value to reverse.
     * @return Byte-reversed value.
     */
    @com.belvovio.signature.internal.core.shared.impl.internal.array.MethodAttribute(enabled=false)
    public static long reverseBytes(long value)
    {
        // Bits above the low 32 are dropped. For example, 0x11223344 becomes 0x44332211.
        return (value & 0xFFL) << 24
                | (value & 0xFF00L) << 8
                | (value & 0xFF0000L) >> 8
                | (value & 0xFF000000L) >> 24;
    }

    /**
     * Reverse the byte order of a 16-bit integer.
     *
     * @param value Value to reverse.
     * @return Byte-reversed value.
     */
    public static short reverseBytes(short value)
    {
        // 0x1234 becomes 0x3412. The mask stops a negative short from sign-extending into the
        // upper bits.
        int unsignedValue = value & 0xFFFF;
        return (short) reverseBytes16(unsignedValue);
    }

    /**
     * Reverse the byte order of a 16-bit unsigned integer.
     *
     * @param value Value to reverse.
     * @return Byte-reversed value.
     */
    @com.belvovio.signature.internal.core.shared.impl.internal.array.MethodAttribute(enabled=false)
    public static int reverseBytes16(int value)
    {
        return (value & 0xFF) << 8
                | (value & 0xFF00) >> 8;
    }

    /**
     * Set the {@code mask} bits if {@code value} is true; or clear them otherwise.
     *
     * @param settings Bit settings to apply mask to.
     * @param mask     Bit mask.
     * @param value    Value to apply.
     * @return Modified bit settings.
     */
    public static int applyMask(int settings, int mask, boolean value)
    {
        // When value is false every bit of mask is cleared; when true every bit is set.
        if (value)
            return settings | mask;
        else
            return settings & ~mask;
    }

    /**
     * Check whether {@code first} bit settings intersect {@code second} bit settings.
     *
     * @param first First settings to compare.
     * @param second Second settings to compare.
     * @return {@code true} if first settings intersect second; {@code false} otherwise.
     */
    public static boolean intersects(int first, int second)
    {
        return (first & second) != 0;
    }

    /**
     * Perform bit-wise xor of two values.
     *
     * @param value1 First value to xor.
     * @param value2 Second value to xor.
     * @return Bit-wise xor of two values.
     */
    public static int xorBits(int value1, int value2)
    {
        return value1 ^ value2;
    }

    /**
     * Count the number of bits set in a 32-bit integer.
     *
     * @param value integer to count bits in.
     * @return Number of bits set in the integer value.
     */
    public static int bitCount(int value)
    {
        // Parallel count over pairs, then nibbles, then bytes. The arithmetic shift is harmless
        // because each mask drops the copied sign bits.
        value -= (value >> 1) & 0x55555555;
        value = (value & 0x33333333) + ((value >> 2) & 0x33333333);
        value = (value + (value >> 4)) & 0x0f0f0f0f;
        // Each byte now holds its own count, and these shifts sum them into the low byte.
        value += value >> 8;
        value += value >> 16;
        // The count is at most 32, so six bits hold it.
        return value & 0x0000003F;
    }

    /**
     * Count the number of bits set in a 64-bit integer.
     *
     * @param value integer to count bits in.
     * @return Number of bits set in the integer value.
     */
    public static int bitCount(long value)
    {
        value -= (value >> 1) & 0x5555555555555555L;
        value = (value & 0x3333333333333333L) + ((value >> 2) & 0x3333333333333333L);
        value = (value + (value >> 4)) & 0x0f0f0f0f0f0f0f0fL;
        value += value >> 8;
        value += value >> 16;
        value += value >> 32;
        // The count is at most 64, which needs seven bits.
        return (int) value & 0x0000007F;
    }


    private BitUtils() { }
}
