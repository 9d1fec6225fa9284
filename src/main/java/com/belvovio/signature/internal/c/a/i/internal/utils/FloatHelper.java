/*
 * Compares floats within an absolute tolerance, treating two NaNs as equal.
 */
package com.belvovio.signature.internal.c.a.i.internal.utils;

public final class FloatHelper {
    public static final float EPSILON = 0.000001f;

    private FloatHelper() {
    }

    /**
     * The comparison is strict, so a difference of exactly EPSILON counts as unequal. A NaN paired
     * with a number is never equal.
     */
    public static boolean approxEquals(float a, float b) {
        if (Float.isNaN(a) && Float.isNaN(b))
            return true;
        return Math.abs(a - b) < EPSILON;
    }

    public static boolean approxEquals(float a, float b, float epsilon) {
        if (Float.isNaN(a) && Float.isNaN(b))
            return true;
        return Math.abs(a - b) < epsilon;
    }

    /**
     * All NaN values map to the same canonical bit pattern.
     */
    public static int floatToBits(float value) {
        return Float.floatToIntBits(value);
    }
}
