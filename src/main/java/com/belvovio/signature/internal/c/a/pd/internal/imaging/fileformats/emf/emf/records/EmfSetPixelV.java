/*
 * A drawing record with one Point and one int color, built from an existing EmfRecord or bare with
 * a fixed type code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;

public final class EmfSetPixelV extends EmfDrawingRecordType {
    private final Point pixel = new Point();
    private int argb32Color;

    public EmfSetPixelV(EmfRecord record) {
        super(record);
    }

    public EmfSetPixelV()
    {
        super(15);
    }

    public final Point getPixel() {
        return this.pixel;
    }

    /**
     * Copies into the final pixel instance through CloneTo, so getPixel always hands back that
     * same object.
     */
    public final void setPixel(Point value) {
        value.CloneTo(this.pixel);
    }

    public final int getArgb32Color() {
        return argb32Color;
    }

    public final void setArgb32Color(int value) {
        argb32Color = value;
    }
}
