/*
 * Type 85 record that reads its points in the 4-byte packed layout of SmallPointArrayRecord and
 * passes them to the stream's drawPolyline, the same call PolylineRecord2 makes.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.drawing.metafile.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

public final class SmallPolylineRecord extends SmallPointArrayRecord {

    @Override
    public int getRecordType() {
        return 85;
    }

    @Override
    protected void handle(RecordStream rs, Metafile metafile, int seq) throws FormatException2 {
        rs.drawPolyline(points);
    }

}
