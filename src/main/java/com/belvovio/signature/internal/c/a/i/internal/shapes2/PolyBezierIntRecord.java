/*
 * Type 0x5A record using the PolyPolyRecordInt layout, where each point takes 4 bytes; replay
 * sends all groups to drawPolyBeziers together.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes2;

import com.belvovio.signature.internal.core.graphics.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

import java.awt.Point;
import java.awt.Rectangle;

public final class PolyBezierIntRecord extends PolyPolyRecordInt {

    public PolyBezierIntRecord() {
    }

    /**
     * Passing through super ensures pointCount is summed from the given groups before any write or
     * size query.
     */
    public PolyBezierIntRecord(Point[][] points, Rectangle bounds) {
        super(points, bounds);
    }

    @Override
    public int getType() {
        return 0x5A;
    }

    @Override
    protected void processRecord(EmfStateManager state, Metafile metafile, int position)
            throws EmfException2 {
        state.drawPolyBeziers(polyPoints);
    }
}
