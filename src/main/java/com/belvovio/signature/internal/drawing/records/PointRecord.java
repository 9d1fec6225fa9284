/*
 * Record type 54 holding one point from PointRecordBase; at playback the handler draws a line to
 * that point's x and y. The int constructor wraps the coordinates in a new Point, and the
 * no-argument one assigns nothing.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.core.metafiles.internal.common.PointRecordBase;
import com.belvovio.signature.internal.imaging.core.metafiles.internal.exceptions.FormatException2;

import java.awt.Point;

public final class PointRecord extends PointRecordBase {
    public PointRecord() {
    }

    public PointRecord(int x, int y) {
        this.point = new Point(x, y);
    }

    @Override
    public final int getRecordType() {
        return 54;
    }

    @Override
    protected final void handle(RecordStream handler, Metafile file, int viewId) throws FormatException2 {
        handler.lineTo(this.point.x, this.point.y);
    }
}
