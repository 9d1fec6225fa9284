/*
 * Creates double arrays of a given length and fills them, ignoring any value that is not a Double.
 */
package com.belvovio.signature.internal.arrays;

import java.util.Arrays;

/**
 * Operations on {@code double[]} arrays.
 */
class DoubleArrayOps implements ArrayOpsFactory.ArrayOps {

    @Override
    public Object newArray(int n, Object init) {
        double[] r = new double[n];
        if (init instanceof Double) {
            // Double init
            double value = ((Double) init);
            // Both 0.0 and -0.0 compare equal to 0 and skip the fill, leaving the default 0.0,
            // while NaN compares unequal and fills.
            if (value != 0) {
                Arrays.fill(r, value);
            }
        }
        return r;
    }

    @Override
    public void fill(Object r0, Object v) {
        if (v instanceof Double) {
            // Fill with value
            double value = (Double) v;
            Arrays.fill((double[]) r0, value);
        }
    }

}
