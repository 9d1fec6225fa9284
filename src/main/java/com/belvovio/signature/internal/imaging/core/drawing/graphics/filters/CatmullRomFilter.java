/*
 * Catmull-Rom cubic resampling weights over a radius of 2, with negative distances folded to their
 * absolute value.
 */
package com.belvovio.signature.internal.imaging.core.drawing.graphics.filters;

class CatmullRomFilter extends CubicFilter {
    public CatmullRomFilter() {
        this.setRadius(2);
    }

    @Override
    public double weight(double d) {
        if (d < 0) {
            d = -d;
        }
        double num = d * d;

        // The weight is 1 at 0 and 0 at 1 and 2. At 0.5 it is 0.5625 and at 1.5 it is -0.0625, so
        // the outer lobe is negative.
        if (d <= 1) {
            return 1.5 * num * d - 2.5 * num + 1;
        }

        if (d <= 2) {
            return -0.5 * num * d + 2.5 * num - 4 * d + 2;
        }

        return 0;
    }
}
