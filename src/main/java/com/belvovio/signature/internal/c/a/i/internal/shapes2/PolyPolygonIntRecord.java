/*
 * Type 0x5B record built on PolyPolyRecordInt's 4-byte-point layout; replay uses
 * drawPolyPolygon16, not the drawPolyPolygon call of the 8-byte-point record.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes2;

import com.belvovio.signature.internal.core.graphics.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

import java.awt.Point;
import java.awt.Rectangle;

public final class PolyPolygonIntRecord extends PolyPolyRecordInt {

    public PolyPolygonIntRecord() {
    }

    /**
     * Routing through super sums the group lengths into pointCount for later writing.
     */
    public PolyPolygonIntRecord(Point[][] points, Rectangle bounds) {
        super(points, bounds);
    }

    @Override
    public int getType() {
        return 0x5B;
    }

    @Override
    protected void processRecord(EmfStateManager state, Metafile metafile, int position)
            throws EmfException2 {
        state.drawPolyPolygon16(polyPoints);
    }
}
