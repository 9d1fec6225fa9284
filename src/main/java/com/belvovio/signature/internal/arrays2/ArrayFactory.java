/*
 * Allocates a zero-filled int array; a negative length throws NegativeArraySizeException.
 */
package com.belvovio.signature.internal.arrays2;

public class ArrayFactory {
    public static int[] newIntArray(int length)
    {
        return new int[length];
    }
}
