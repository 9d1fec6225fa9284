package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.array.MathUtils;

/**
 * Lanczos kernel filter.
 *
 */
class Lanczos3Kernel implements ResampleFilter{
    /**
     * Value limiting filter support.
     */
    @Override
    public double getSupport()
    {
        // Support 3 matches the kernel's window: weights are 0 for any |x| of 3 or more.
        return 3.0;
    }

    /**
     * Calculates filter weight of the given relative point coordinate.
     */
    @Override
    public double getWeight(double x)
    {
        // The kernel is symmetric, so only the distance matters.
        if (x < 0.0) x = -x;
        if (x < 3.0)
        {
            // Example: x = 1.5 gives sinc(1.5) * sinc(0.5), about -0.212 * 0.637 = -0.135; the
            // negative lobes are expected.
            return sinc(x)*sinc(x/3.0);
        }
        return 0.0;
    }

    private double sinc(double x) {
        // Avoids 0/0 at the centre, where the limit is 1.
        if (x == 0.0)
        {
            return 1.0;
        }
        x *= Math.PI;
        return MathUtils.sin(x) / x;
    }
}
