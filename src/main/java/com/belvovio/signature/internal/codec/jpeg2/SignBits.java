/*
 * Branch-free sign helpers: signMask gives -1 for negative input and 0 otherwise, and signOrOne
 * gives -1 or 1.
 */
package com.belvovio.signature.internal.codec.jpeg2;

public class SignBits {
    public static int signMask(int i)
    {
        return i >> 31;
    }

    public static int signOrOne(int i)
    {
        return i >> 31 | 0x1;
    }
}
