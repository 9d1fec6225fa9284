/*
 * Holds one int value for a record built with a parent RecordBase; setValue assigns through this
 * because the parameter shares the field's name.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class ValueRecord extends RecordBase {
    private int value;

    public ValueRecord(RecordBase parent) {
        super(parent);
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
