/*
 * Pairs a fixed index with an int value that can be reset; the one-argument constructor leaves the
 * value at zero.
 */
package com.belvovio.signature.internal.slides;

class IndexHolder {

    private final int index;
    private int value;

    public IndexHolder(int index) {
        this.index = index;
    }

    public IndexHolder(int index, int value) {
        this.index = index;
        this.value = value;
    }

    public final int getIndex() {
        return index;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
