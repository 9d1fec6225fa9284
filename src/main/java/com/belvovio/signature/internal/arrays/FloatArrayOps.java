/*
 * Creates float arrays of a given length and fills them, ignoring any value that is not a Float.
 */
package com.belvovio.signature.internal.arrays;

import java.util.Arrays;

/**
 * Operations on {@code float[]} arrays.
 */
class FloatArrayOps implements ArrayOpsFactory.ArrayOps {

    @Override
    public Object newArray(int n, Object init) {
        float[] r = new float[n];
        if (init instanceof Float) {
            // Float init
            float value = ((Float) init);
            // Both 0.0f and -0.0f compare equal to 0 and skip the fill, leaving the default 0.0f,
            // while NaN compares unequal and fills.
            if (value != 0) {
                Arrays.fill(r, value);
            }
        }
        return r;
    }

    @Override
    public void fill(Object r0, Object v) {
        if (v instanceof Float) {
            // Fill with value
            float value = (Float) v;
            Arrays.fill((float[]) r0, value);
        }
    }

}
