/*
 * Style record reporting from bit 14 of the kind whether a size is present, with a bounds
 * rectangle held for the record's lifetime.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.imaging.RectangleF2;

public class ElementSizeProvider extends StyleBase {
    private RectangleF2 bounds = new RectangleF2();

    public ElementSizeProvider(RecordBase record) {
        super(record);
    }

    public final boolean hasSize() {
        return isFlagSet(14);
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
