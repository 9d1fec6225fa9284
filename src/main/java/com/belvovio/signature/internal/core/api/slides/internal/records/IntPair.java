/*
 * Record holding two ints, both 0 until set, alongside the position, length and extra copied from
 * a source record.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class IntPair extends RecordBase {
    private int first;
    private int second;

    public IntPair(RecordBase source) {
        super(source);
    }

    public final int getFirst() {
        return first;
    }

    public final void setFirst(int value) {
        first = value;
    }

    public final int getSecond() {
        return second;
    }

    public final void setSecond(int value) {
        second = value;
    }
}
