/*
 * Allocates a new int array of the given length, zero-filled; a negative length throws
 * NegativeArraySizeException.
 */
package com.belvovio.signature.internal.c.a.b.internal.ddp;

public class qq {

    public static int[] a(int length) {
        return new int[length];
    }
}
