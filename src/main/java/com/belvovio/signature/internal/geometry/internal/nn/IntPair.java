/*
 * Mutable pair of public ints, both initialized to zero.
 */
package com.belvovio.signature.internal.geometry.internal.nn;

public class IntPair {
    public int first, second;

    public IntPair() {
        this.first = 0;
        this.second = 0;
    }
}
