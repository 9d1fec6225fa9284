/*
 * An immutable closed interval of doubles with min strictly below max. Instances can test a value
 * for membership, clamp a value into range, or linearly remap it from one range to another, for
 * example from 0..255 to 0..1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException;

public class DoubleRange {

    public final double max;
    public final double min;

    public DoubleRange(double min, double max) {
        // Equal bounds are rejected too, which keeps getSpan positive so remap never divides by
        // zero.
        if (min >= max)
            throw new ArgumentOutOfRangeException("min", "Minimum must be less than maximum");

        this.min = min;
        this.max = max;
    }

    public double getSpan() {
        return this.max - this.min;
    }

    public static DoubleRange byteRange() {
        return new DoubleRange(0, 255);
    }

    public static DoubleRange unitRange() {
        return new DoubleRange(0, 1);
    }

    public static double remap(double value, DoubleRange valueBand, DoubleRange newBand) {
        if (valueBand == null)
            throw new ArgumentNullException("valueBand");

        if (newBand == null)
            throw new ArgumentNullException("newBand");

        // Values outside valueBand throw instead of being extrapolated.
        if (valueBand.contains(value) == false)
            throw new ArgumentOutOfRangeException("value");

        // Example: remapping 51 from byteRange to unitRange gives normalized 51 / 255 = 0.2, then
        // 0 + 0.2 * 1 = 0.2.
        double normalized = (value - valueBand.min) / valueBand.getSpan();
        return newBand.min + normalized * newBand.getSpan();
    }

    public boolean contains(double value) {
        // Both ends are inclusive.
        return value >= this.min && value <= this.max;
    }

    /**
     * A NaN fails every comparison here and comes back as max.
     */
    public double clamp(double value) {
        if (contains(value))
            return value;

        if (value < this.min)
            return this.min;

        return this.max;
    }

}
