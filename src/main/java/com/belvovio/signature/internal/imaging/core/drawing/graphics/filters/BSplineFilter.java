/*
 * Cubic B-spline resampling weights over a radius of 2, with negative distances folded to their
 * absolute value.
 */
package com.belvovio.signature.internal.imaging.core.drawing.graphics.filters;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

class BSplineFilter extends CubicFilter {
    public BSplineFilter() {
        this.setRadius(2);
    }

    @Override
    public double weight(double d) {
        if (d < 0) {
            d = -d;
        }
        // The weight is 2/3 at 0 and 1/6 at 1, where the outer branch (2 - 1)^3 / 6 also gives
        // 1/6, and about 0.0208 at 1.5. 2.0f / 3.0f is divided in float before widening to double.
        if (d < 1.0f) {
            double tt = d * d;
            return (0.5f * tt * d) - tt + (2.0f / 3.0f);
        } else if (d < 2.0f) {
            d = 2.0f - d;
            return MathHelper.pow(d, 3) / 6.0f;
        }
        return 0.0f;
    }
}
