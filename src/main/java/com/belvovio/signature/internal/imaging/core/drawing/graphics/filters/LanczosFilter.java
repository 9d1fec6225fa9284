/*
 * Lanczos kernel with three lobes: sinc(d), windowed by sinc(d / 3), out to a radius of 3.
 */
package com.belvovio.signature.internal.imaging.core.drawing.graphics.filters;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

class LanczosFilter extends CubicFilter {
    public LanczosFilter() {
        this.setRadius(3);
    }

    @Override
    public double weight(double d) {
        if (d < 0) {
            d = -d;
        }

        if (d < 3) {
            // The weight is 1 at 0, about 0 at whole-number distances, and about 0.6079 at 0.5
            // (0.6366 × 0.9549).
            return sinc(d) * sinc(d / 3);
        }

        return 0;
    }

    private static double sinc(double d) {
        // Below 1e-8 the limit value 1 is returned, which avoids a 0/0 division at the centre.
        if (MathHelper.abs(d) > 1e-8) {
            d *= Math.PI;
            return MathHelper.sin(d) / d;
        }

        return 1;
    }
}
