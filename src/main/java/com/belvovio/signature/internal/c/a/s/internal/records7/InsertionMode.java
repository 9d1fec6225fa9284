/*
 * Style record with clipped and rotated flags from bits 15 and 14 of the kind, an unchecked mode
 * value, and a bounds rectangle kept for the record's lifetime.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.imaging.RectangleF2;

public class InsertionMode extends StyleBase {
    private RectangleF2 bounds = new RectangleF2();
    private int mode;

    public InsertionMode(RecordBase record) {
        super(record);
    }

    /**
     * Bit 15 is the kind's sign bit, so a kind of 0xC000, negative as a short, reports both
     * clipped and rotated.
     */
    public final boolean isClipped() {
        return isFlagSet(15);
    }

    public final boolean isRotated() {
        return isFlagSet(14);
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int value) {
        this.mode = value;
    }

    public final RectangleF2 getBounds() {
        return this.bounds;
    }

    /**
     * The bounds field is never replaced; this hands it to value.copyTo, so getBounds keeps
     * returning the same instance.
     */
    public final void copyBoundsTo(RectangleF2 value) {
        value.copyTo(this.bounds);
    }
}
