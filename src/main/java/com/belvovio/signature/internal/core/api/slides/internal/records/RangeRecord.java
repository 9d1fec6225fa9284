/*
 * Holds int minimum and maximum values for a record built with a parent RecordBase; the setters
 * accept a minimum above the maximum.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class RangeRecord extends RecordBase {
    private int minimum;
    private int maximum;

    public RangeRecord(RecordBase parent) {
        super(parent);
    }

    public final int getMinimum() {
        return minimum;
    }

    public final void setMinimum(int value) {
        minimum = value;
    }

    public final int getMaximum() {
        return maximum;
    }

    public final void setMaximum(int value) {
        maximum = value;
    }
}
