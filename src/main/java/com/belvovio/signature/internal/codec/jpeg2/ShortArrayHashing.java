package com.belvovio.signature.internal.codec.jpeg2;

import java.util.Arrays;

/**
 * Computes content-based hash codes for short arrays.
 */
public class ShortArrayHashing {
    /**
     * Returns a hash derived from element content rather than identity.
     *
     * @param elements values to include in the hash
     * @return content-based hash code
     */
    public static long hashShorts(short[] elements) {
        return Arrays.hashCode(elements);
    }
}
