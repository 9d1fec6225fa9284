/*
 * Record holding left, top, right and bottom as shorts, alongside base fields copied from a source
 * record.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class ShortRect extends RecordBase {
    private short left;
    private short top;
    private short right;
    private short bottom;

    /**
     * No ordering between the edges is checked; each short is stored as given and starts at 0.
     */
    public ShortRect(RecordBase source) {
        super(source);
    }

    public final short getLeft() {
        return left;
    }

    public final void setLeft(short value) {
        left = value;
    }

    public final short getTop() {
        return top;
    }

    public final void setTop(short value) {
        top = value;
    }

    public final short getRight() {
        return right;
    }

    public final void setRight(short value) {
        right = value;
    }

    public final short getBottom() {
        return bottom;
    }

    public final void setBottom(short value) {
        bottom = value;
    }
}
