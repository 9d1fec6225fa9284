/*
 * A bit set that stores one boolean per index, with the size fixed at construction; indexes
 * outside that size throw.
 */
package com.belvovio.signature.internal.document.layout.internal;

public final class BoolBitSet extends BitSetBase {

    private boolean[] bits;

    public BoolBitSet(int totalSize) {
        bits = new boolean[totalSize];
    }

    public final void set(int index, boolean value) {
        bits[index] = value;
    }

}
