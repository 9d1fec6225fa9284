/*
 * Type-25 ColorRecord that, when rendered, passes its decoded color to recorder.setFillColor;
 * reading and writing of the color's four bytes are inherited unchanged from ColorRecord.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.metafile.Metafile;

public final class Op25Record extends ColorRecord {
    @Override
    public int getType() {
        return 25;
    }

    @Override
    protected void render(EmfPlusRecorder recorder, Metafile metafile, int state) throws RenderException {
        recorder.setFillColor(color);
    }
}
