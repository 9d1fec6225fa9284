/*
 * Type 0x56 record storing points and bounds in fields inherited from SignatureContext2; replaying
 * it passes the points to drawPolygon16.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes2;

import com.belvovio.signature.internal.core.graphics.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

import java.awt.Point;
import java.awt.Rectangle;

public final class Polygon16Record extends SignatureContext2 {

    public Polygon16Record() {
    }

    /**
     * Keeps both arguments by reference; neither is copied or checked here, so they must be valid
     * before the record is written or drawn.
     */
    public Polygon16Record(Point[] points, Rectangle bounds) {
        this.points = points;
        this.bounds = bounds;
    }

    @Override
    public int getType() {
        return 0x56;
    }

    @Override
    protected void processRecord(EmfStateManager stateManager, Metafile metafile, int position)
            throws EmfException2 {
        stateManager.drawPolygon16(points);
    }
}
