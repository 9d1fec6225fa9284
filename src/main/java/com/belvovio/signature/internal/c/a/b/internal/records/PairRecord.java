/*
 * Nibble-base record that adds two float offsets held in plain fields, with no accessor for the
 * inherited nibble.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

public class PairRecord extends AbstractNibbleBase {
    private float offsetX;
    private float offsetY;

    public PairRecord(Register register) {
        super(register);
    }

    public final float getOffsetX() {
        return offsetX;
    }

    public final void setOffsetX(float value) {
        offsetX = value;
    }

    public final float getOffsetY() {
        return offsetY;
    }

    public final void setOffsetY(float value) {
        offsetY = value;
    }
}
