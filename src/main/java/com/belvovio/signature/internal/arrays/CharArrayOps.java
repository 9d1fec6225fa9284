/*
 * Creates char arrays of a given length and fills them, ignoring any value that is not a
 * Character, including null.
 */
package com.belvovio.signature.internal.arrays;

import java.util.Arrays;

/**
 * Operations on {@code char[]} arrays.
 */
class CharArrayOps implements ArrayOpsFactory.ArrayOps {

    @Override
    public Object newArray(int n, Object init) {
        char[] r = new char[n];
        if (init instanceof Character) {
            // Char init
            char value = ((Character) init);
            // The zero character is skipped because every new char array already holds it.
            if (value != 0) {
                Arrays.fill(r, value);
            }
        }
        return r;
    }

    @Override
    public void fill(Object r0, Object v) {
        if (v instanceof Character) {
            // Fill with value
            char value = (Character) v;
            Arrays.fill((char[]) r0, value);
        }
    }

}
