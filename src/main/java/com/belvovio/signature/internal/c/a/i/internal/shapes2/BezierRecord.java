/*
 * Record type 0x06 that keeps its points and bounds in fields inherited from PreviewContext and
 * replays by passing the points straight to drawBeziers.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes2;

import com.belvovio.signature.internal.core.graphics.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

import java.awt.Point;
import java.awt.Rectangle;

public final class BezierRecord extends PreviewContext {

    public BezierRecord() {
    }

    /**
     * Keeps the caller's array and rectangle themselves rather than copies, so mutating them
     * afterwards changes this record.
     */
    public BezierRecord(Point[] points, Rectangle bounds) {
        this.points = points;
        this.bounds = bounds;
    }

    @Override
    public int getType() {
        return 0x06;
    }

    @Override
    protected void processRecord(EmfStateManager stateManager, Metafile metafile, int position)
            throws EmfException2 {
        stateManager.drawBeziers(points);
    }
}
