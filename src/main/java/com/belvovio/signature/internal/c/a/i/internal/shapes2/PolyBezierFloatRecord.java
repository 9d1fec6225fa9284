/*
 * Type 0x07 record whose point groups are decoded by PolyPolyRecordFloat, at 8 bytes per point;
 * replay passes every group to drawPolyBeziers in one call.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes2;

import com.belvovio.signature.internal.core.graphics.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

import java.awt.Point;
import java.awt.Rectangle;

public final class PolyBezierFloatRecord extends PolyPolyRecordFloat {

    public PolyBezierFloatRecord() {
    }

    /**
     * Going through super also recomputes pointCount from the groups, keeping the written header
     * in step with the arrays.
     */
    public PolyBezierFloatRecord(Point[][] polyPoints, Rectangle bounds) {
        super(polyPoints, bounds);
    }

    @Override
    public int getType() {
        return 0x07;
    }

    @Override
    protected void processRecord(EmfStateManager state, Metafile metafile,
                                 int position) throws EmfException2 {
        state.drawPolyBeziers(polyPoints);
    }
}
