/*
 * A bounds-carrying record of type 62 that, when handled, only calls closePath on the record
 * stream; EndPathRecord calls endPath instead, and StateRecord calls both in that order.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.drawing.metafile.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import java.awt.Rectangle;

public final class PathEndRecord extends BoundsRecord {

    public PathEndRecord() {
    }

    public PathEndRecord(Rectangle bounds) {
        this.bounds = bounds;
    }

    @Override
    public int getRecordType() {
        return 62;
    }

    @Override
    protected void handle(RecordStream rs, Metafile metafile, int seq) throws FormatException2 {
        rs.closePath();
    }

}
