/*
 * Record extending BitfieldBase that exposes one flag bit and holds a bounds rectangle for its
 * lifetime.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.imaging.RectangleF2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class header extends BitfieldBase {
    private RectangleF2 bounds = new RectangleF2();

    public header(RecordBase record) {
        super(record);
    }

    /**
     * Unlike ByteBitStyle, this passes getHighNibble rather than the kind's low byte, boxed, to
     * TypeHelper.getBit with index 6.
     */
    public final byte getFlagBit() {
        return TypeHelper.getBit(Byte.valueOf(getHighNibble()), 6);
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
