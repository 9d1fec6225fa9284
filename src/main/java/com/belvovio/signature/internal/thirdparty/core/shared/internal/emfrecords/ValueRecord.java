/*
 * A record of type 29 that reads a rectangle through RectangleRecord. On playback it passes the
 * bounds as read, with mode 4, to RecordStream.combineClipRect, without normalizing negative
 * sizes.
 */
package com.belvovio.signature.internal.thirdparty.core.shared.internal.emfrecords;

import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.thirdparty.core.shared.internal.errors.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

public final class ValueRecord extends com.belvovio.signature.internal.binary.records2.RectangleRecord {
    @Override
    public int getRecordType() {
        return 29;
    }

    @Override
    protected void handle(RecordStream rec, Metafile mf, int ix) throws FormatException2 {
        rec.combineClipRect(this.bounds, 4);
    }
}
