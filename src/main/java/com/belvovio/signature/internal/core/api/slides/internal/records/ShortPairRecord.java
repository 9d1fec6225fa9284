/*
 * Record holding a first and second short, both 0 until set, next to the base fields copied from a
 * source record.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class ShortPairRecord extends RecordBase {
    private short first;
    private short second;

    public ShortPairRecord(RecordBase source) {
        super(source);
    }

    public final short getFirst() {
        return first;
    }

    public final void setFirst(short value) {
        first = value;
    }

    public final short getSecond() {
        return second;
    }

    public final void setSecond(short value) {
        second = value;
    }
}
