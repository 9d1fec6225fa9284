/*
 * Lanczos kernel with three lobes, which multiplies sinc(x) by the window sinc(x / 3) for |x| < 3;
 * apply(1.5) is about -0.212 * 0.637, roughly -0.135.
 */
package com.belvovio.signature.internal.c.a.i.internal.resampling;

import com.belvovio.signature.internal.c.a.i.internal.array.MathHelper;

public class WindowedSincFilter extends ResampleFilter {
    private static double sinc(double value) {
        // Near zero sin(πx)/(πx) would be 0/0, so its limit 1 is returned instead.
        if (MathHelper.abs(value) > EPSILON) {
            double pit = value * Math.PI;
            return MathHelper.sin(pit) / pit;
        }
        return 1.0;
    }

    public WindowedSincFilter() {
        setSupport(3.0);
    }

    @Override
    public double apply(double x) {
        if (x < 0.0) {
            x = -x;
        }
        if (x < 3.0) {
            return sinc(x) * sinc(x / 3.0);
        }

        return 0.0;
    }
}
