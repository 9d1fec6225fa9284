/*
 * Record holding two shorts, both 0 until set, alongside the position, length and extra values
 * copied from a source record.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class ShortPair extends RecordBase {
    private short first;
    private short second;

    public ShortPair(RecordBase source) {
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
