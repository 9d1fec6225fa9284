/*
 * Record holding six shorts, named first to sixth, alongside the position, length and extra values
 * copied from a source record.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class SixShortRecord extends RecordBase {
    private short first;
    private short second;
    private short third;
    private short fourth;
    private short fifth;
    private short sixth;

    /**
     * Copies only the three base fields from the source; all six shorts start at 0 and each must
     * be set through its own setter.
     */
    public SixShortRecord(RecordBase source) {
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

    public final short getFifth() {
        return fifth;
    }

    public final void setFifth(short value) {
        fifth = value;
    }

    public final short getSixth() {
        return sixth;
    }

    public final void setSixth(short value) {
        sixth = value;
    }
}
