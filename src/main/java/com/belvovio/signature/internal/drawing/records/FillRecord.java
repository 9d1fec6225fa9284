/*
 * Record type 74 whose data and layout come from RectangleInfoRecord; at playback the inherited
 * info value is passed unchanged to the handler's fill.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.binary.records2.RectangleInfoRecord;
import com.belvovio.signature.internal.imaging.core.metafiles.internal.exceptions.FormatException2;

public final class FillRecord extends RectangleInfoRecord {
    @Override
    public final int getRecordType() {
        return 74;
    }

    @Override
    protected final void handle(RecordStream handler, Metafile file, int viewId) throws FormatException2 {
        handler.fill(this.info);
    }
}
