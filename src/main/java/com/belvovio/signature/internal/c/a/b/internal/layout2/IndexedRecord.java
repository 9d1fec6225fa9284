/*
 * Pairs an integer index with a PlainRecord payload. Neither is validated, and the payload is held
 * by reference.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

public class IndexedRecord extends Annotated {
    private int index;
    private PlainRecord payload;

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final PlainRecord getPayload() {
        return payload;
    }

    public final void setPayload(PlainRecord value) {
        payload = value;
    }
}
