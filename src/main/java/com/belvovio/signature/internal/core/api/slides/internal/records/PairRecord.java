/*
 * Holds two shorts, first and second, for a record built with a parent RecordBase; each setter
 * changes only its own value.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class PairRecord extends RecordBase {
    private short first;
    private short second;

    public PairRecord(RecordBase parent) {
        super(parent);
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
