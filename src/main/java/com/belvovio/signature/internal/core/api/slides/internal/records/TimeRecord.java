/*
 * Holds one 64-bit time value for a record built with a parent RecordBase, stored unchanged.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class TimeRecord extends RecordBase {
    private long time;

    public TimeRecord(RecordBase parent) {
        super(parent);
    }

    public final long getTime() {
        return time;
    }

    public final void setTime(long value) {
        time = value;
    }
}
