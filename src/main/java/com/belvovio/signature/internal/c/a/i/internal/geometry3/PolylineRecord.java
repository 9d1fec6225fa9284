/*
 * Passes the inherited point list to the canvas as a polyline when rendered, relying on
 * PolyPointsRecordBase for reading, sizing and writing, and identifies itself as type 0x325.
 */
package com.belvovio.signature.internal.c.a.i.internal.geometry3;

import java.awt.Point;

import com.belvovio.signature.internal.imaging.core.graphics.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;

public final class PolylineRecord extends PolyPointsRecordBase {

    public PolylineRecord() {
    }

    public PolylineRecord(Point[] points) {
        super(points);
    }

    @Override
    public int getType() {
        return 0x325;
    }

    @Override
    public void render(GraphicsCanvas canvas, Metafile metafile, int depth) throws EmfException2 {
        // Unlike PolygonRecord, the points go to polyline rather than polygon.
        canvas.polyline(this.points);
        super.render(canvas, metafile, depth);
    }
}
