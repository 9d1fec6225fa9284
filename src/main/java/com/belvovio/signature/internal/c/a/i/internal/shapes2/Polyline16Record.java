/*
 * Type 0x57 record with points and bounds in inherited SignatureContext2 fields; replay strokes
 * them through drawLines.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes2;

import com.belvovio.signature.internal.core.graphics.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

import java.awt.Point;
import java.awt.Rectangle;

public final class Polyline16Record extends SignatureContext2 {

    public Polyline16Record() {
    }

    /**
     * No copy or validation happens here; the array reference given is what later writing and
     * drawing see.
     */
    public Polyline16Record(Point[] points, Rectangle bounds) {
        this.points = points;
        this.bounds = bounds;
    }

    @Override
    public int getType() {
        return 0x57;
    }

    @Override
    protected void processRecord(EmfStateManager stateManager, Metafile metafile, int position)
            throws EmfException2 {
        stateManager.drawLines(points);
    }
}
