/*
 * Mitchell-Netravali cubic resampling kernel with B = C = 1/3 over a radius of 2, each polynomial
 * scaled by 1/6.
 */
package com.belvovio.signature.internal.imaging.core.drawing.graphics.filters;

class MitchellFilter extends CubicFilter {
    public MitchellFilter() {
        this.setRadius(2);
    }

    @Override
    public double weight(double d) {
        if (d < 0) {
            d = -d;
        }

        double num = d * d;

        // The weight is (16/3) / 6 ≈ 0.889 at 0, 1/18 ≈ 0.056 at 1 from both branches, and 0 at 2.
        if (d < 1) {
            return (((7.0f * (d * num)) -
                    (12.0f * num) +
                    (16.0 / 3.0)) /
                    6.0f);
        }

        if (d < 2) {
            return (((-(7.0 / 3.0) * (d * num)) +
                    (12.0f * num) -
                    (20.0f * d) +
                    (32.0 / 3.0)) /
                    6.0f);
        }

        return 0;
    }
}
