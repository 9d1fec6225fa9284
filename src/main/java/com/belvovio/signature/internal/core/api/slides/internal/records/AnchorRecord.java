/*
 * Record holding an ArgbColor and two shorts, alongside the position, length and extra values
 * copied from a source RecordBase.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

import com.belvovio.signature.internal.bitmap3.ArgbColor;

public class AnchorRecord extends RecordBase {
    private ArgbColor anchor;
    private short first;
    private short second;

    /**
     * Copies only the base fields; the color starts null and both shorts start at 0 until set.
     */
    public AnchorRecord(RecordBase source) {
        super(source);
    }

    public final ArgbColor getAnchor() {
        return anchor;
    }

    public final void setAnchor(ArgbColor value) {
        anchor = value;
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
