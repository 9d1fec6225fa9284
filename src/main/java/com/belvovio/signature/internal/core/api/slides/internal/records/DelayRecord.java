/*
 * Holds one int delay for a record built with a parent RecordBase, stored and returned unchanged.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class DelayRecord extends RecordBase {
    private int delay;

    public DelayRecord(RecordBase parent) {
        super(parent);
    }

    public final int getDelay() {
        return delay;
    }

    public final void setDelay(int value) {
        delay = value;
    }
}
