/*
 * Float-base record with two float offsets held in plain fields and a read-only flag at bit index
 * 13.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

public class FloatPointRecord extends AbstractFloatBase {
    private float offsetX;
    private float offsetY;

    public FloatPointRecord(Register register) {
        super(register);
    }

    /**
     * No setter exists here for bit 13, so this class can only read it.
     */
    public final boolean isFlag13() {
        return isBitSet(13);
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
