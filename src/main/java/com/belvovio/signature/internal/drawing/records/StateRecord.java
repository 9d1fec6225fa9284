/*
 * Type 63 bounds record that, when handled, calls closePath and then endPath on the stream,
 * combining what PathEndRecord and EndPathRecord each do alone, in that order.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.drawing.metafile.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

public final class StateRecord extends BoundsRecord {

    @Override
    public int getRecordType() {
        return 63;
    }

    @Override
    protected void handle(RecordStream rs, Metafile metafile, int seq) throws FormatException2 {
        rs.closePath();
        rs.endPath();
    }

}
