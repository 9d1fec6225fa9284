/*
 * Type-12 OffsetRecord whose rendering passes the whole inherited offset value to
 * recorder.applyFontMode; reading, body size and writing of that value all come from OffsetRecord.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.OffsetRecord;

public final class Op12Record extends OffsetRecord {
    @Override
    public int getType() {
        return 12;
    }

    @Override
    protected void render(EmfPlusRecorder recorder, Metafile metafile, int state) throws RenderException {
        recorder.applyFontMode(offset);
    }
}
