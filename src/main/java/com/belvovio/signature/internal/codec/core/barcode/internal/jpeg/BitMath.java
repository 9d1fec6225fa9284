/*
 * Small integer helpers: round-to-nearest right shift, ceiling division and rounding up to a
 * multiple.
 */
package com.belvovio.signature.internal.codec.core.barcode.internal.jpeg;

/**
 * Integer rounding, division and alignment helpers.
 */
public class BitMath
{
    public static int shiftRound(int value, int shift)
    {
        // Precedence makes this 1 << (shift - 1), half the divisor: shiftRound(13, 2) = (13 + 2)
        // >> 2 = 3.
        value = value + (1 << shift - 1);
        return shiftRight(value, shift);
    }

    public static int ceilDiv(int numerator, int denominator)
    {
        return (numerator + denominator - 1) / denominator;
    }

    public static int shiftRight(int value, int shift)
    {
        return value >> shift;
    }

    /**
     * Example: alignUp(13, 8) has remainder (13 + 7) % 8 = 4, giving 13 + 7 - 4 = 16.
     */
    public static int alignUp(int value, int boundary)
    {
        int remainder = (value + (boundary - 1)) % boundary;
        return value + (boundary - 1) - remainder;
    }
}
