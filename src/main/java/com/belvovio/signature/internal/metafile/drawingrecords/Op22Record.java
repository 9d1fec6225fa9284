/*
 * Type-22 IntRecord whose inherited integer value goes straight to recorder.setTextAlign at render
 * time; parsing, body size and writing of that value all come from IntRecord.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.IntRecord;

public final class Op22Record extends IntRecord {
    @Override
    public int getType() {
        return 22;
    }

    @Override
    protected void render(EmfPlusRecorder recorder, Metafile metafile, int state) throws RenderException {
        recorder.setTextAlign(value);
    }
}
