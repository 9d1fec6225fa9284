/*
 * Creates long arrays of a given length and fills them, ignoring any value that is not a Long,
 * including null.
 */
package com.belvovio.signature.internal.arrays;

import java.util.Arrays;

/**
 * Operations on {@code long[]} arrays.
 */
class LongArrayOps implements ArrayOpsFactory.ArrayOps {

    @Override
    public Object newArray(int n, Object init) {
        long[] r = new long[n];
        if (init instanceof Long) {
            // Long init
            long value = ((Long) init);
            // A zero init is skipped because a new array already holds zeros.
            if (value != 0) {
                Arrays.fill(r, value);
            }
        }
        return r;
    }

    @Override
    public void fill(Object r0, Object v) {
        if (v instanceof Long) {
            // Fill with value
            long value = (Long) v;
            Arrays.fill((long[]) r0, value);
        }
    }

}
