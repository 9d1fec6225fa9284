/*
 * Record type 88 that holds a point array and bounds; processing passes every point to the state
 * manager's polyBezierTo, and the rectangle is not used there.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes2;

import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;
import com.belvovio.signature.internal.common.drawing.metafiles.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;

import java.awt.Point;
import java.awt.Rectangle;

public final class FillPolygonShort extends SignatureContext2 {
    public FillPolygonShort() {
    }

    /**
     * Both arrays are kept by reference in the inherited fields and are not checked until
     * processing.
     */
    public FillPolygonShort(Point[] points, Rectangle rectangle) {
        this.points = points;
        this.bounds = rectangle;
    }

    @Override
    public int getType() {
        return 88;
    }

    @Override
    protected void processRecord(EmfStateManager emfState, Metafile metafile, int frameIndex) throws EmfException2 {
        emfState.polyBezierTo(points);
    }
}
