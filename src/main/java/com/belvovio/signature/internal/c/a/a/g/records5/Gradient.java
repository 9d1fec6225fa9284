/*
 * Entry record exposing flags 14 and 11 and the low byte value, with an unchecked float angle and
 * a PointF2 array.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.drawing.text.PointF2;

public final class Gradient extends BaseEntry {
    public Gradient(BaseRecord2 o) {
        super(o);
    }

    public byte getCode() { return getLowByteValue(); }
    public boolean isEnabled() { return hasFlag(14); }
    public boolean isLocked() { return hasFlag(11); }

    private float angle;
    public float getAngle() { return angle; }
    public void setAngle(float value) { angle = value; }

    /**
     * The array is stored and returned by reference and is null until set.
     */
    private PointF2[] entries;
    public PointF2[] getEntries() { return entries; }
    public void setEntries(PointF2[] value) { entries = value; }
}
