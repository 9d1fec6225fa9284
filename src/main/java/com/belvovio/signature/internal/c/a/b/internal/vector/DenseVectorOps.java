/*
 * Implements VectorOps with plain loops over dense double arrays.
 */
package com.belvovio.signature.internal.c.a.b.internal.vector;

import com.belvovio.signature.internal.arrayutil.DoubleHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException;

public class DenseVectorOps implements VectorOps {
    @Override
    public double dot(double[] x, double[] y) {
        double sum = 0.0;
        // Loops over the length of y, so x must be at least as long as y.
        for (int i = 0; i < y.length; ++i)
            sum += x[i] * y[i];

        return sum;
    }

    @Override
    public double reciprocalMeanNormSquared(double[][] x) {
        double sum = 0.0;
        for (int i = 0; i < x.length; ++i) {
            sum += dot(x[i], x[i]);
            // Checked after each vector, so a NaN entry fails fast with
            // ArithmeticOverflowException.
            if (DoubleHelper.isNaN(sum)) {
                throw new ArithmeticOverflowException();
            }
        }

        // E.g. vectors (3,4) and (0,0) give 2/25 = 0.08; all-zero vectors give infinity, and an
        // empty array gives 0/0.0 = NaN.
        return x.length / sum;
    }

    @Override
    public void addScaled(double scale, double[] x, double[] y) {
        // Returning early keeps y exactly unchanged even when x holds NaN or infinite entries,
        // which 0 * x would otherwise spread into y.
        if (scale == 0.0)
            return;

        // Loops over the length of x, so y must be at least as long as x.
        for (int i = 0; i < x.length; ++i)
            y[i] += scale * x[i];
    }
}
