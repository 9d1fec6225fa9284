/*
 * Holds an int index and a byte type, both fixed when constructed.
 */
package com.belvovio.signature.internal.slides;

class IndexTypePair {
    private final int index;
    private final byte type;

    public IndexTypePair(int index, byte type) {
        this.index = index;
        this.type = type;
    }

    public final int getIndex() {
        return index;
    }
}
