/*
 * Type-24 ColorRecord: the 4-byte color decoded by ColorRecord.read is handed to
 * recorder.setStrokeColor when rendered; Op25Record has the same shape but calls setFillColor.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.metafile.Metafile;

public final class Op24Record extends ColorRecord {
    @Override
    public int getType() {
        return 24;
    }

    @Override
    protected void render(EmfPlusRecorder recorder, Metafile metafile, int state) throws RenderException {
        recorder.setStrokeColor(color);
    }
}
