/*
 * Entry record exposing flag 14 and the low byte value, with a range-checked start angle and sweep
 * angle and a RectangleF2.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.engine.core.drawing.graphics.exceptions.ArgumentOutOfRangeException2;

public final class Rotation2 extends BaseEntry {
    public Rotation2(BaseRecord2 o) {
        super(o);
    }
    public boolean isEnabled() { return hasFlag(14); }
    public byte getCode() { return getLowByteValue(); }

    private float angle;
    public float getAngle() { return angle; }
    public void setAngle(float value) {
        // Accepts 0 up to but not including 360, so 359.5 passes while 360 or -0.1 throws; NaN
        // passes because both comparisons are false.
        if ((value < 0) || (value >= 360))
            throw new ArgumentOutOfRangeException2("value");
        angle = value;
    }

    private float sweepAngle;
    public float getSweepAngle() { return sweepAngle; }
    public void setSweepAngle(float value) {
        // Both ends are inclusive, so -360 and 360 are accepted while 360.5 throws.
        if ((value < -360) || (value > 360))
            throw new ArgumentOutOfRangeException2("value");
        sweepAngle = value;
    }

    private RectangleF2 matrix = new RectangleF2();
    public RectangleF2 getMatrix() { return matrix; }
    public void copyMatrixTo(RectangleF2 target) { target.copyTo(matrix); }
}
