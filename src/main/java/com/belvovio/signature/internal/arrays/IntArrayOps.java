/*
 * Creates int arrays of a given length and fills them, ignoring any value that is not an Integer,
 * including null.
 */
package com.belvovio.signature.internal.arrays;

import java.util.Arrays;

/**
 * Operations on {@code int[]} arrays.
 */
class IntArrayOps implements ArrayOpsFactory.ArrayOps {

    @Override
    public Object newArray(int n, Object init) {
        int[] r = new int[n];
        if (init instanceof Integer) {
            // Int init
            int value = ((Integer) init);
            // A zero init is skipped because a new array already holds zeros.
            if (value != 0) {
                Arrays.fill(r, value);
            }
        }
        return r;
    }

    @Override
    public void fill(Object r0, Object v) {
        if (v instanceof Integer) {
            // Fill with value
            int value = (Integer) v;
            Arrays.fill((int[]) r0, value);
        }
    }

}
