/*
 * Holds an integer index and total and a DocumentSource reference named sink, with no check that
 * index stays below total.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

public final class Region2 extends ShapePathRenderer {
    private int index;
    private int total;
    private DocumentSource sink;

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final int getTotal() {
        return total;
    }

    public final void setTotal(int value) {
        total = value;
    }

    public final DocumentSource getSink() {
        return sink;
    }

    /**
     * Stores the reference as given; null is accepted.
     */
    public final void setSink(DocumentSource value) {
        sink = value;
    }
}
