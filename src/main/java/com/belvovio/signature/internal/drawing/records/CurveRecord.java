/*
 * Record type 6 holding a point array and bounds in the PointArrayRecord2 layout, which playback
 * hands to the handler's drawCurve. The no-argument constructor assigns nothing, while the other
 * sets both inherited fields directly.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.core.metafiles.internal.exceptions.FormatException2;

import java.awt.Point;
import java.awt.Rectangle;

public final class CurveRecord extends PointArrayRecord2 {
    public CurveRecord() {
    }

    public CurveRecord(Point[] points, Rectangle bounds) {
        this.points = points;
        this.bounds = bounds;
    }

    @Override
    public final int getRecordType() {
        return 6;
    }

    @Override
    protected final void handle(RecordStream handler, Metafile file, int viewId) throws FormatException2 {
        handler.drawCurve(this.points);
    }
}
