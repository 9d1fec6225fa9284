/*
 * Type 0x03 record on the PreviewContext base whose replay passes its points to drawPolyline,
 * while PolygonRecord uses drawLines.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes2;

import com.belvovio.signature.internal.core.graphics.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

import java.awt.Point;
import java.awt.Rectangle;

public final class PolylineRecord extends PreviewContext {

    public PolylineRecord() {
    }

    /**
     * Assigns the inherited fields directly, so the caller keeps sharing the same array and
     * rectangle with this record.
     */
    public PolylineRecord(Point[] points, Rectangle bounds) {
        this.points = points;
        this.bounds = bounds;
    }

    @Override
    public int getType() {
        return 0x03;
    }

    @Override
    protected void processRecord(EmfStateManager stateManager, Metafile metafile, int position)
            throws EmfException2 {
        stateManager.drawPolyline(points);
    }
}
