package com.belvovio.signature.internal.c.a.i.internal.jpegcommon;

/**
 * Helper methods available on Integers.
 */
public final class IntMath {

    private IntMath() {
    }

    /**
     * @param value - the value.
     * @param shift - the bit shift width.
     * @return An integer bit-shifted right {@code shift} places, with rounding.
     */
    public static int roundShift(int value, int shift) {
        // Shift must be at least 1; half the divisor is added first, so roundShift(5, 1) = 6 >> 1
        // = 3.
        return (value + (1 << (shift - 1))) >> shift;
    }

    /**
     * @param value   - the value.
     * @param divisor - the divisor.
     * @return An integer divided by a second integer, rounding up to the nearest whole number.
     */
    public static int divideCeil(int value, int divisor) {
        // Assumes a positive divisor and a non-negative value: divideCeil(10, 4) = 13 / 4 = 3.
        return (value + divisor - 1) / divisor;
    }

    /**
     * @param value - the value.
     * @param shift - the bit shift width.
     * @return An integer bit-shifted right {@code shift} places.
     */
    public static int shiftRight(int value, int shift) {
        return value >> shift;
    }

    /**
     * @param value    - the value.
     * @param multiple - the multiple to round to.
     * @return An integer rounded up to the nearest multiple of {@code multiple}.
     */
    public static int roundUpToMultiple(int value, int multiple) {
        // roundUpToMultiple(10, 8) = 17 - 17 % 8 = 16; values near Integer.MAX_VALUE overflow.
        return value + (multiple - 1) - ((value + (multiple - 1)) % multiple);
    }
}
