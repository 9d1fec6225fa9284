/*
 * Type 0x08 record built on PolyPolyRecordFloat; replay hands all point groups to drawPolyPolygon
 * in a single call. Unlike its siblings it is not final, so subclasses may override the type code
 * or drawing.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes2;

import com.belvovio.signature.internal.core.graphics.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

import java.awt.Point;
import java.awt.Rectangle;

public class PolyPolygonFloatRecord extends PolyPolyRecordFloat {

    public PolyPolygonFloatRecord() {
    }

    /**
     * The superclass computes pointCount from the groups.
     */
    public PolyPolygonFloatRecord(Point[][] polyPoints, Rectangle bounds) {
        super(polyPoints, bounds);
    }

    @Override
    public int getType() {
        return 0x08;
    }

    @Override
    protected void processRecord(EmfStateManager state, Metafile metafile,
                                 int position) throws EmfException2 {
        state.drawPolyPolygon(polyPoints);
    }
}
