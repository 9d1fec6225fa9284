/*
 * Type-10 OffsetRecord whose rendering only calls recorder.isFlagSet with the offset field it
 * inherits.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.OffsetRecord;

public final class Op10Record extends OffsetRecord {
    @Override
    public int getType() {
        return 10;
    }

    @Override
    protected void render(EmfPlusRecorder recorder, Metafile metafile, int state) throws RenderException {
        // offset is whatever OffsetRecord stored for this record; render passes it along
        // unchanged.
        recorder.isFlagSet(offset);
    }
}
