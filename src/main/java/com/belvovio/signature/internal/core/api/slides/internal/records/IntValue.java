/*
 * Record holding one int value, 0 until set, next to the base fields copied from a source.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class IntValue extends RecordBase {
    private int value;

    public IntValue(RecordBase source) {
        super(source);
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
