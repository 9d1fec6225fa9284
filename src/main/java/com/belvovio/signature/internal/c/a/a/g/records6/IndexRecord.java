/*
 * Dimensions subclass that adds one int index to the inherited length, start and end.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class IndexRecord extends Dimensions {
    private int index;

    public IndexRecord() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }
}
