/*
 * Three-lobe piecewise cubic resampling weights over a radius of 3, with negative distances folded
 * to their absolute value.
 */
package com.belvovio.signature.internal.imaging.core.drawing.graphics.filters;

class Cubic3Filter extends CubicFilter {
    public Cubic3Filter() {
        this.setRadius(3);
    }

    @Override
    public double weight(double d) {
        if (d < 0) {
            d = -d;
        }

        double num = d * d;

        // The weight is 1 at 0 and falls to 0 at 1, 2 and 3, where neighbouring branches meet.
        // Literals such as 4f / 3 are divided in float before widening to double.
        if (d <= 1) {
            return ((4f / 3) * num * d) - ((7f / 3) * num) + 1;
        }

        if (d <= 2) {
            return (-(7f / 12) * num * d) + (3 * num) - ((59f / 12) * d) + 2.5f;
        }

        if (d <= 3) {
            return ((1f / 12) * num * d) - ((2f / 3) * num) + ((7f / 4) * d) - 1.5f;
        }

        return 0;
    }
}
