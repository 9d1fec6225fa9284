/*
 * Catmull-Rom cubic with support 2 that passes through samples: apply(0) is 1, apply(1) and
 * apply(2) are 0, and apply(0.5) = 0.1875 - 0.625 + 1 = 0.5625.
 */
package com.belvovio.signature.internal.c.a.i.internal.resampling;

public class Cubic1Filter extends ResampleFilter {
    public Cubic1Filter() {
        setSupport(2.0);
    }

    @Override
    public double apply(double x) {
        if (x < 0.0) {
            x = -x;
        }
        double x2 = x * x;
        if (x <= 1.0) {
            return 1.5 * x2 * x - 2.5 * x2 + 1.0;
        }
        if (x <= 2.0) {
            return -0.5 * x2 * x + 2.5 * x2 - 4.0 * x + 2.0;
        }

        return 0.0;
    }
}
