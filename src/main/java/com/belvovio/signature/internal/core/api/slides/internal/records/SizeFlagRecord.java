/*
 * Record pairing an int size with a short flag, both 0 until set, after base fields are copied
 * from a source.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class SizeFlagRecord extends RecordBase {
    private int size;
    private short flag;

    public SizeFlagRecord(RecordBase source) {
        super(source);
    }

    public final int getSize() {
        return size;
    }

    public final void setSize(int value) {
        size = value;
    }

    public final short getFlag() {
        return flag;
    }

    public final void setFlag(short value) {
        flag = value;
    }
}
