/*
 * Polyline record whose point list comes from PointArrayRecord. play passes that list to the
 * renderer's polyline method before running the base play.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf3;

import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.imaging.metafile.wmf.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import java.awt.Point;

public final class PolylineRecord extends PointArrayRecord {

    public PolylineRecord() {
    }

    public PolylineRecord(Point[] points) {
        super(points);
    }

    @Override
    public int getRecordType() {
        return 805;
    }

    @Override
    public void play(MetafileRenderer renderer, Metafile metafile, int callCount) throws FormatException2 {
        // Passes the field itself, the array that writeBytes or the constructor filled.
        renderer.polyline(points);

        super.play(renderer, metafile, callCount);
    }
}
