/*
 * A bounds-carrying record of type 64 whose only effect when handled is to call endPath on the
 * record stream; the second constructor sets the bounds field inherited from BoundsRecord.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.drawing.metafile.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import java.awt.Rectangle;

public final class EndPathRecord extends BoundsRecord {

    public EndPathRecord() {
    }

    public EndPathRecord(Rectangle bounds) {
        this.bounds = bounds;
    }

    @Override
    public int getRecordType() {
        return 64;
    }

    @Override
    protected void handle(RecordStream rs, Metafile metafile, int seq) throws FormatException2 {
        rs.endPath();
    }

}
