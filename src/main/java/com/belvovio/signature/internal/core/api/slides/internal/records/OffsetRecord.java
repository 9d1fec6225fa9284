/*
 * Holds one int offset for a record built with a parent RecordBase, stored with no range check.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class OffsetRecord extends RecordBase {
    private int offset;

    public OffsetRecord(RecordBase parent) {
        super(parent);
    }

    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int value) {
        offset = value;
    }
}
