/*
 * Holds low and high shorts for a record built with a parent RecordBase; nothing here requires low
 * to be at most high.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class LowHighRecord extends RecordBase {
    private short low;
    private short high;

    public LowHighRecord(RecordBase parent) {
        super(parent);
    }

    public final short getLow() {
        return low;
    }

    public final void setLow(short value) {
        low = value;
    }

    public final short getHigh() {
        return high;
    }

    public final void setHigh(short value) {
        high = value;
    }
}
