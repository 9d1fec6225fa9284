/*
 * Holds an int count and a short step for a record built with a parent RecordBase; nothing here
 * advances the count by the step.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class CounterRecord extends RecordBase {
    private int count;
    private short step;

    public CounterRecord(RecordBase parent) {
        super(parent);
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final short getStep() {
        return step;
    }

    public final void setStep(short value) {
        step = value;
    }
}
