/*
 * Sign helpers: shifting right 31 bits gives -1 for negatives and 0 otherwise; signOrOne gives -1
 * or 1.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

public class BitMath {
    public static final int INT_BITS = 32;

    public static int signMask(int sample) {
        return sample >> INT_BITS - 1;
    }

    public static int signOrOne(int sample) {
        return sample >> INT_BITS - 1 | 1;
    }
}
