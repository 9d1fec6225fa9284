/*
 * A mutable holder for a count, an int index array and a ShortPoint array, built with a parent
 * RecordBase that goes straight to the superclass.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class ArrayRecord extends RecordBase {
    /**
     * The count is independent of both arrays, so nothing here resizes them or checks it against
     * their lengths.
     */
    private int count;
    private int[] indices;
    private com.belvovio.signature.internal.bitmap3.ShortPoint[] entries;

    public ArrayRecord(RecordBase parent) {
        super(parent);
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final int[] getIndices() {
        return indices;
    }

    public final void setIndices(int[] value) {
        indices = value;
    }

    public final com.belvovio.signature.internal.bitmap3.ShortPoint[] getEntries() {
        return entries;
    }

    public final void setEntries(com.belvovio.signature.internal.bitmap3.ShortPoint[] value) {
        entries = value;
    }
}
