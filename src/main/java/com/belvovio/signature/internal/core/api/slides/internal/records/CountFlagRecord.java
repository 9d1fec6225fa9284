/*
 * Record pairing an int count with a short flag, both 0 until set, after the base fields are
 * copied from a source record.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class CountFlagRecord extends RecordBase {
    private int count;
    private short flag;

    public CountFlagRecord(RecordBase source) {
        super(source);
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final short getFlag() {
        return flag;
    }

    public final void setFlag(short value) {
        flag = value;
    }
}
