/*
 * Type 97 variant of ShapeArrayRecord whose entries are parsed, sized and written with isRelative
 * true; its package-level constructor sets mode 2 and a scale of 1 on both axes.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.c.a.b.internal.bmp.StringRecord;
import java.awt.Rectangle;

public final class ScaledShapeArrayRecord extends ShapeArrayRecord {

    public ScaledShapeArrayRecord() {
    }

    ScaledShapeArrayRecord(StringRecord[] shapes, Rectangle bounds) {
        this.shapes = shapes;

        mode = 2;
        scaleX = 1.0f;
        scaleY = 1.0f;

        this.bounds = bounds;
    }

    @Override
    protected boolean isRelative() {
        return true;
    }

    @Override
    public int getRecordType() {
        return 97;
    }

}
