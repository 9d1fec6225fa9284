/*
 * Interpolating piecewise cubic with support 3: apply(0) is 1 and each piece reaches 0 at the next
 * integer, up to the float precision of its constants. For example, the middle piece at 2 gives
 * -56/12 + 12 - 118/12 + 2.5 = 0.
 */
package com.belvovio.signature.internal.c.a.i.internal.resampling;

public class Cubic3Filter extends ResampleFilter {
    public Cubic3Filter() 
    {
        setSupport(3.0);
    }

    @Override
    public double apply(double x) {
        if (x < 0.0) {
            x = -x;
        }
        double x2 = x * x;
        if (x <= 1.0) {
            return (4.0f / 3.0f) * x2 * x - (7.0f / 3.0f) * x2 + 1;
        }
        if (x <= 2.0) {
            return -(7.0f / 12.0f) * x2 * x + 3 * x2 - (59.0f / 12.0f) * x + 2.5;
        }
        if (x <= 3.0) {
            return (1.0f / 12.0f) * x2 * x - (2.0f / 3.0f) * x2 + (7.0f / 4.0f) * x - 1.5;
        }

        return 0.0;
    }
}
