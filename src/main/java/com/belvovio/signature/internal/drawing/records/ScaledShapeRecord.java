/*
 * Type 84 single-entry counterpart of ScaledShapeArrayRecord: isRelative returns true, and the
 * public constructor sets mode 2 with unit X and Y scales.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.c.a.b.internal.bmp.StringRecord;
import java.awt.Rectangle;

public final class ScaledShapeRecord extends ShapeRecord {

    public ScaledShapeRecord() {
    }

    public ScaledShapeRecord(StringRecord shape, Rectangle bounds) {
        this.shape = shape;
        this.bounds = bounds;
        mode = 2;
        scaleX = 1.0f;
        scaleY = 1.0f;
    }

    @Override
    protected boolean isRelative() {
        return true;
    }

    @Override
    public int getRecordType() {
        return 84;
    }

}
