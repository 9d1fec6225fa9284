/*
 * Holds a closed interval of doubles whose minimum the constructor forces below its maximum, and
 * offers membership tests, clamping and a linear remap from one interval onto another. remap
 * depends on that rule, because a positive source length means its division never sees zero.
 */
package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.core.shared.impl.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.shared.impl.internal.Exceptions.ArgumentOutOfRangeException;

public class DoubleRange
{
    public final double min;
    public final double max;

    public DoubleRange(double min, double max)
    {
        // Equal bounds are rejected too, so getLength is always positive.
        if (min >= max)
            throw new ArgumentOutOfRangeException("min", "Minimum must be less than maximum");

        this.min = min;
        this.max = max;
    }

    public final double getLength()
    {
        return max - min;
    }

    public static DoubleRange byteRange()
    {
        return new DoubleRange(0.0, 255.0);
    }

    public static DoubleRange unitRange()
    {
        return new DoubleRange(0.0, 1.0);
    }

    public static double remap(double value, DoubleRange valueBand, DoubleRange newBand)
    {
        if (valueBand == null)
            throw new ArgumentNullException("valueBand");
        if (newBand == null)
            throw new ArgumentNullException("newBand");

        if (!valueBand.contains(value))
            throw new ArgumentOutOfRangeException("value");

        // The contains check above keeps this fraction between 0 and 1; remapping 127.5 from
        // byteRange to unitRange gives 0.5.
        double normalValue = (value - valueBand.min) / valueBand.getLength();
        return newBand.min + newBand.getLength() * normalValue;
    }

    public final boolean contains(double value)
    {
        return (value >= this.min && value <= this.max);
    }

    public final double clamp(double value)
    {
        if (contains(value))
            return value;

        // A NaN value fails both tests and so yields max.
        if (value < min)
            return min;

        return max;
    }
}
