/*
 * Creates boolean arrays of a given length and fills them, ignoring any init or fill value that is
 * not a Boolean, including null.
 */
package com.belvovio.signature.internal.arrays;

import java.util.Arrays;

/**
 * Operations on {@code boolean[]} arrays.
 */
class BooleanArrayOps implements ArrayOpsFactory.ArrayOps {

    @Override
    public Object newArray(int n, Object init) {
        boolean[] r = new boolean[n];
        if (init instanceof Boolean) {
            // Boolean init
            if ((Boolean) init) {
                // Only true needs a fill, since a new array already holds false everywhere.
                Arrays.fill(r, true);
            }
        }
        return r;
    }

    @Override
    public void fill(Object r0, Object v) {
        if (v instanceof Boolean) {
            // Fill with value
            boolean value = (Boolean) v;
            Arrays.fill((boolean[]) r0, value);
        }
    }

}
