/*
 * A small-point-array record of type 86 whose points, packed at 4 bytes each, go to the stream's
 * drawPolygon; the second constructor sets points and bounds directly, and a null points array is
 * written as zero points.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.drawing.metafile.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import java.awt.Point;
import java.awt.Rectangle;

public final class PolygonRecord2 extends SmallPointArrayRecord {

    public PolygonRecord2() {
    }

    public PolygonRecord2(Point[] points, Rectangle bounds) {
        this.points = points;
        this.bounds = bounds;
    }

    @Override
    public int getRecordType() {
        return 86;
    }

    @Override
    protected void handle(RecordStream rs, Metafile metafile, int seq) throws FormatException2 {
        rs.drawPolygon(points);
    }

}
