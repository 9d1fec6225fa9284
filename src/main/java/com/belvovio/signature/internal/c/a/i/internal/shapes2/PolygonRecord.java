/*
 * Type 0x04 record on the PreviewContext base; its replay draws the points with drawLines, the
 * same call Polyline16Record makes, not a polygon call.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes2;

import com.belvovio.signature.internal.core.graphics.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

import java.awt.Point;
import java.awt.Rectangle;

public final class PolygonRecord extends PreviewContext {

    public PolygonRecord() {
    }

    /**
     * Stores the caller's array and rectangle directly in the inherited fields, sharing them with
     * the caller.
     */
    public PolygonRecord(Point[] points, Rectangle bounds) {
        this.points = points;
        this.bounds = bounds;
    }

    @Override
    public int getType() {
        return 0x04;
    }

    @Override
    protected void processRecord(EmfStateManager stateManager, Metafile metafile, int position)
            throws EmfException2 {
        stateManager.drawLines(points);
    }
}
