/*
 * Record type 45 with no payload of its own; at playback it asks the handler to clip with the
 * object found by looking up entry 0 in the handler's current object index map.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.core.metafiles.internal.exceptions.FormatException2;

public final class ClipRecord extends AbstractRecord {
    @Override
    public final int getRecordType() {
        return 45;
    }

    @Override
    public final void handle(RecordStream handler, Metafile file, int viewId) throws FormatException2 {
        handler.applyClip(this.lookup(handler.getObjectState().getIndexMap(), 0));
    }
}
