/*
 * Static integer helpers for rounded-up shifts and divisions, clamping and base-2 logarithms; the
 * class cannot be instantiated.
 */
package com.belvovio.signature.internal.c.a.i.internal.jp2codec;

public final class MathHelper {
    public static int ceilShift(int value, int shift) {
        // Adds 2^shift - 1 in long arithmetic before shifting, so a value near Integer.MAX_VALUE
        // does not overflow; for example, value 5 with shift 2 gives (5 + 3) >> 2 = 2.
        return (int) ((long) value + (1 << shift) - 1 >> shift);
    }

    public static int clamp(int value, int min, int max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    public static int shiftRight(int value, int shift) {
        return value >> shift;
    }

    public static long floorLog2(long value) {
        long result = 0;
        // Any value of 1 or less, negatives included, returns 0; 10 halves to 5, 2 and then 1 in
        // three steps, giving 3.
        while (value > 1) {
            value >>= 1;
            result++;
        }
        return result;
    }

    public static int ceilDiv(int number, int divisor) {
        if (divisor == 0) {
            throw new com.belvovio.signature.internal.core.common.imaging.internal.Exceptions.Exception("Can not divide on 0");
        }
        return (number + divisor - 1) / divisor;
    }


    /**
     * Prevents a default instance of the <see cref="MathHelper"/> class from being created.
     */
    private MathHelper() {
    }
}
