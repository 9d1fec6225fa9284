/*
 * Record holding a long id and four shorts, alongside the base fields copied from a source record.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class LongShortRecord extends RecordBase {
    private long id;
    private short first;
    private short second;
    private short third;
    private short fourth;

    /**
     * Copies position, length and extra only; the id and the four shorts start at 0 and must be
     * set separately.
     */
    public LongShortRecord(RecordBase source) {
        super(source);
    }

    public final long getId() {
        return id;
    }

    public final void setId(long value) {
        id = value;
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

    public final short getThird() {
        return third;
    }

    public final void setThird(short value) {
        third = value;
    }

    public final short getFourth() {
        return fourth;
    }

    public final void setFourth(short value) {
        fourth = value;
    }
}
