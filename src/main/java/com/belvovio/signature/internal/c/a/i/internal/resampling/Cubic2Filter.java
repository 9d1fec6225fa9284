/*
 * Cubic B-spline with support 2 that smooths rather than interpolates: apply(0) is 2/3, both
 * branches give 1/6 at x = 1, and the value falls to 0 at 2.
 */
package com.belvovio.signature.internal.c.a.i.internal.resampling;

import com.belvovio.signature.internal.c.a.i.internal.array.MathHelper;

public class Cubic2Filter extends ResampleFilter {
    public Cubic2Filter() {
        setSupport(2.0);
    }

    @Override
    public double apply(double x) {
        if (x < 0.0) {
            x = -x;
        }
        if (x < 1.0) {
            double tt = x * x;
            return (0.5 * tt * x) - tt + (2.0f / 3.0f);
        }
        if (x < 2.0) {
            return MathHelper.pow(2.0 - x, 3.0) / 6.0;
        }
        return 0.0;
    }
}
