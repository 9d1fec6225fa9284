package com.belvovio.signature.internal.imaging.engine.core.codecs.utils;

/**
 * Mathematical helper methods.
 */
public final class MathUtils {
    /**
     * Decrement int to zero value.
     *
     * @param value Value to decrement.
     * @return Decremented value.
     */
    public static int decrementToZero(int value) {
        // Never negative: 5 gives 4, while 1, 0 and -3 all give 0.
        return value > 1 ? value - 1 : 0;
    }

    /**
     * Increment int with cap
     *
     * @param value Value to increment.
     * @param cap   Upper boundary.
     * @return Incremented value.
     */
    public static int incrementCapped(int value, int cap) {
        // Never exceeds cap; a value already above cap is lowered to cap.
        return value < cap ? value + 1 : cap;
    }

    /**
     * Sum elements of array
     *
     * @param values Array of elements.
     * @return Sum as double.
     */
    public static double sum(int[] values) {
        int result = 0;
        for (int value : values) {
            result += value;
        }
        return result;
    }
}
