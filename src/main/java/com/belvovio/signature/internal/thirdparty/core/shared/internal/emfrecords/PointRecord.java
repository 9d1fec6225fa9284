/*
 * A record of type 26 that reads a point through PointRecordBase and on playback shifts the clip
 * by its x and y through RecordStream.offsetClip.
 */
package com.belvovio.signature.internal.thirdparty.core.shared.internal.emfrecords;

import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.thirdparty.core.shared.internal.errors.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

public final class PointRecord extends com.belvovio.signature.internal.thirdparty.core.shared.internal.records.PointRecordBase {
    @Override
    public int getRecordType() {
        return 26;
    }

    @Override
    protected void handle(RecordStream rec, Metafile mf, int ix) throws FormatException2 {
        rec.offsetClip(this.point.x, this.point.y);
    }
}
