/*
 * Creates byte arrays of a given length and fills them, ignoring any value that is not a Byte,
 * including null.
 */
package com.belvovio.signature.internal.arrays;

import java.util.Arrays;

/**
 * Operations on {@code byte[]} arrays.
 */
class ByteArrayOps implements ArrayOpsFactory.ArrayOps {

    @Override
    public Object newArray(int n, Object init) {
        byte[] r = new byte[n];
        if (init instanceof Byte) {
            // Byte init
            byte value = ((Byte) init);
            // A zero init is skipped because a new array already holds zeros.
            if (value != 0) {
                Arrays.fill(r, value);
            }
        }
        return r;
    }

    @Override
    public void fill(Object r0, Object v) {
        if (v instanceof Byte) {
            // Fill with value
            byte value = (Byte) v;
            Arrays.fill((byte[]) r0, value);
        }
    }

}
