/*
 * Type-13 OffsetRecord that, when rendered, splits the inherited offset into its x and y parts and
 * passes them to recorder.setTextOffset, whereas Op12Record passes the same field whole to
 * applyFontMode.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.OffsetRecord;

public final class Op13Record extends OffsetRecord {
    @Override
    public int getType() {
        return 13;
    }

    @Override
    protected void render(EmfPlusRecorder recorder, Metafile metafile, int state) throws RenderException {
        recorder.setTextOffset(offset.x, offset.y);
    }
}
