/*
 * Moves the surface's current point to the record's coordinates on every record, with no device
 * check. If those coordinates are floating point, the int casts drop fractions toward zero, so
 * -1.5 becomes -1.
 */
package com.belvovio.signature.internal.c.a.s.internal.statehandlers;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.playback.PlaybackContext;
import com.belvovio.signature.internal.metafile.records7.PointRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordvisitors.PointRecordVisitor;

public class SizeHandler extends PointRecordVisitor {
    @Override
    protected void handlePoint(PointRecord record, PlaybackContext context) {
        ((GraphicsContext)context.getSurface()).setCurrentPoint(new Point3((int)record.getX(), (int)record.getY()));
    }
}
