/*
 * Passes the inherited point list to the canvas as a polygon when rendered, relying on
 * PolyPointsRecordBase for reading, sizing and writing, and identifies itself as type 0x324.
 */
package com.belvovio.signature.internal.c.a.i.internal.geometry3;

import java.awt.Point;

import com.belvovio.signature.internal.imaging.core.graphics.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;

public final class PolygonRecord extends PolyPointsRecordBase {

    public PolygonRecord() {
    }

    public PolygonRecord(Point[] points) {
        super(points);
    }

    @Override
    public int getType() {
        return 0x324;
    }

    @Override
    public void render(GraphicsCanvas canvas, Metafile metafile, int depth) throws EmfException2 {
        // points is set only by read or by the constructor that takes an array.
        canvas.polygon(this.points);
        super.render(canvas, metafile, depth);
    }
}
