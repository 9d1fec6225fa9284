/*
 * Creates short arrays of a given length and fills them, ignoring any value that is not a Short,
 * including null.
 */
package com.belvovio.signature.internal.arrays;

import java.util.Arrays;

/**
 * Operations on {@code short[]} arrays.
 */
class ShortArrayOps implements ArrayOpsFactory.ArrayOps {

    @Override
    public Object newArray(int n, Object init) {
        short[] r = new short[n];
        if (init instanceof Short) {
            // Short init
            short value = ((Short) init);
            // A zero init is skipped because a new array already holds zeros.
            if (value != 0) {
                Arrays.fill(r, value);
            }
        }
        return r;
    }

    @Override
    public void fill(Object r0, Object v) {
        if (v instanceof Short) {
            // Fill with value
            short value = (Short) v;
            Arrays.fill((short[]) r0, value);
        }
    }

}
