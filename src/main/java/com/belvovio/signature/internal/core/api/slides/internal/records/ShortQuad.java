/*
 * Record holding four shorts, named first to fourth, alongside the position, length and extra
 * values copied from a source record.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class ShortQuad extends RecordBase {
    private short first;
    private short second;
    private short third;
    private short fourth;

    /**
     * Only base fields come from the source; all four shorts start at 0 and are set one by one.
     */
    public ShortQuad(RecordBase source) {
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
}
