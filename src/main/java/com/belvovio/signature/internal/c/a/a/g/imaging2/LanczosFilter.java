package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

class LanczosFilter implements DoubleFunction {
    @Override
    public double getValue() {
        // Kernel support radius, matching the cutoff in evaluate.
        return 3;
    }

    @Override
    public double evaluate(double x) {
        if (x < 0)
            x = -x;
        // Symmetric and zero for |x| ≥ 3; x = 1.5 gives sinc(1.5)·sinc(0.5) ≈ -0.212 × 0.637 ≈
        // -0.135.
        return x < 3 ? sinc(x) * sinc(x / 3) : 0.0;
    }

    private double sinc(double x) {
        // Limit value at zero, avoiding 0/0.
        if (x == 0.0)
            return 1.0;
        x = x * 3.141592653589793;
        return MathHelper.sin(x) / x;
    }
}
