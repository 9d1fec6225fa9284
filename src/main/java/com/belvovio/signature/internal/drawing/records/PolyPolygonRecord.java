/*
 * A poly-poly record of type 0x08 that passes all its point groups at once to the stream's
 * drawPolyPolygon; its second constructor forwards the groups and bounds to PolyPolyFillRecord.
 */
package com.belvovio.signature.internal.drawing.records;

import java.awt.Point;
import java.awt.Rectangle;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.drawing.metafile.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

public class PolyPolygonRecord extends PolyPolyFillRecord {

    public PolyPolygonRecord() {
    }

    public PolyPolygonRecord(Point[][] pointGroups, Rectangle bounds) {
        super(pointGroups, bounds);
    }

    @Override
    public int getRecordType() {
        return 0x08;
    }

    @Override
    protected void handle(RecordStream rs, Metafile metafile, int seq) throws FormatException2 {
        rs.drawPolyPolygon(pointGroups);
    }

}
