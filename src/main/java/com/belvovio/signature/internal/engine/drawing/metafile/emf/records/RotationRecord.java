/*
 * Holds a rotation angle limited to one full turn either way, a horizontal offset, and a ByteSink
 * matrix created for each record, with an enable test on flag bit 14.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.engine.drawing.metafile.emf.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteSink;

public class RotationRecord extends BaseRecord {
    private float offsetX;
    private float angle;
    private ByteSink matrix;


    public RotationRecord(Record source) {
        super(source);
        matrix = new ByteSink();
    }

    public final boolean isEnabled() {
        return hasFlag(0x0E);
    }


    public final float getOffsetX() {
        return offsetX;
    }


    public final void setOffsetX(float value) {
        offsetX = value;
    }

    public final float getAngle() {
        return angle;
    }


    public final void setAngle(float value) {
        // The bounds are inclusive: 360 and -360 are stored, while 360.5 throws; NaN fails both
        // comparisons and is stored. The field starts at 0, which is inside the range.
        if (value < -360 || value > 360)
            throw new ArgumentOutOfRangeException2("value");

        angle = value;
    }

    public final ByteSink getMatrix() {
        return matrix;
    }

    public final void copyMatrixTo(ByteSink dest) {
        // Calls dest.copyTo with this record's matrix, so which way data moves is up to
        // ByteSink.copyTo.
        dest.copyTo(matrix);
    }

}
