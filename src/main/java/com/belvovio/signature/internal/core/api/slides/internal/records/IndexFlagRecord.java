/*
 * Record pairing an int index with a short flag, both 0 until set, after the base fields are
 * copied from a source record.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class IndexFlagRecord extends RecordBase {
    private int index;
    private short flag;

    public IndexFlagRecord(RecordBase source) {
        super(source);
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final short getFlag() {
        return flag;
    }

    public final void setFlag(short value) {
        flag = value;
    }
}
