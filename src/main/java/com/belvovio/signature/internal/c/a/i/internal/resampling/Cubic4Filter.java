/*
 * Mitchell-Netravali cubic with B = C = 1/3 and support 2: apply(0) = (16/3) / 6, about 0.889.
 * Both branches give about 0.0556 at x = 1, and the outer piece reaches 0 at 2.
 */
package com.belvovio.signature.internal.c.a.i.internal.resampling;

public class Cubic4Filter extends ResampleFilter {
    private static final double ONE_THIRD = 1.0 / 3.0;

    public Cubic4Filter() {
        setSupport(2.0);
    }

    @Override
    public double apply(double x) {
        final double a, b, c, d, t;

        if (x < 0.0) {
            x = -x;
        }
        t = x * x;
        if (x < 1.0) {
            a = 7.0 * (t * x);
            b = -12.0 * t;
            c = 16.0 * ONE_THIRD;

            return (a + b + c) / 6;
        }
        if (x < 2.0) {
            a = -(7.0 / 3.0) * (t * x);
            b = 12.0 * t;
            c = -20.0 * x;
            d = 32.0 * ONE_THIRD;

            return (a + b + c + d) / 6;
        }

        return 0.0;
    }
}
