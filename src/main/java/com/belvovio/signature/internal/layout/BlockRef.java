/*
 * Wraps one mutable int index, which is 0 until setIndex is called.
 */
package com.belvovio.signature.internal.layout;

public class BlockRef {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
