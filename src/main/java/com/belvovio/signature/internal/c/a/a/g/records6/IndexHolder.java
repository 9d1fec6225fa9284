package com.belvovio.signature.internal.c.a.a.g.records6;

/**
 * Holds a single int index that starts at zero and accepts any value.
 */
public class IndexHolder extends MetaObject2 {
    private int index;

    public IndexHolder() {

    }

    /**
     * @return the index
     */
    public int getIndex() {
        return this.index;
    }

    /**
     * @param value the index to set
     */
    public void setIndex(int value) {
        this.index = value;
    }
}
