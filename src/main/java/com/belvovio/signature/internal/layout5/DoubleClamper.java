package com.belvovio.signature.internal.layout5;

/**
 * Clamps values to a range.
 */
final class DoubleClamper implements Interpolator {
    /**
     * Clamps a value to the given bounds.
     *
     * @param min   Lower bound.
     * @param value Value to clamp.
     * @param max   Upper bound.
     *
     * @return min if the value is below it, max if the value is above it, otherwise the value.
     */
    @Override
    public final double interpolate(double min, double value, double max) {
        // Min is checked first, so if min exceeds max the result is min for values below it. A NaN
        // value is returned unchanged.
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }
}
