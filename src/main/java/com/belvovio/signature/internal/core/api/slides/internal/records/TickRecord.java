/*
 * Holds one int tick count for a record built with a parent RecordBase, stored unchanged.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class TickRecord extends RecordBase {
    private int ticks;

    public TickRecord(RecordBase parent) {
        super(parent);
    }

    public final int getTicks() {
        return ticks;
    }

    public final void setTicks(int value) {
        ticks = value;
    }
}
