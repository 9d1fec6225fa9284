/*
 * Record type 0x59 whose point array and bounds live in inherited SignatureContext2 fields;
 * replaying it hands the points unchanged to drawBeziers.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes2;

import com.belvovio.signature.internal.core.graphics.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

import java.awt.Point;
import java.awt.Rectangle;

public final class Bezier16Record extends SignatureContext2 {

    public Bezier16Record() {
    }

    /**
     * Both arguments are stored by reference and nothing is copied, so later changes to them alter
     * what this record writes and draws.
     */
    public Bezier16Record(Point[] points, Rectangle bounds) {
        this.points = points;
        this.bounds = bounds;
    }

    @Override
    public int getType() {
        return 0x59;
    }

    @Override
    protected void processRecord(EmfStateManager stateManager, Metafile metafile, int position)
            throws EmfException2 {
        stateManager.drawBeziers(points);
    }
}
