package com.belvovio.signature.internal.geometry.internal.nn;

/**
 * Two mutable ints, both zero by default.
 */
public class IntPair {
    public int first, second;

    public IntPair() {
        this.first = (int) 0;
        this.second = (int) 0;
    }
}
