/*
 * Holds one int index for a record built with a parent RecordBase, with no bounds or sign check.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class IndexRecord extends RecordBase {
    private int index;

    public IndexRecord(RecordBase parent) {
        super(parent);
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }
}
