/*
 * Record type 91 holding groups of points with a bounding rectangle, whose storage and layout come
 * from PolyPolyRecord. The two-argument constructor passes its arrays straight to that base, and
 * playback hands the groups to drawPointGroups.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.core.metafiles.internal.exceptions.FormatException2;

import java.awt.Point;
import java.awt.Rectangle;

public final class PointGridRecord extends PolyPolyRecord {
    public PointGridRecord() {
    }

    public PointGridRecord(Point[][] points, Rectangle bounds) {
        super(points, bounds);
    }

    @Override
    public final int getRecordType() {
        return 91;
    }

    @Override
    protected final void handle(RecordStream handler, Metafile file, int viewId) throws FormatException2 {
        handler.drawPointGroups(this.pointGroups);
    }
}
