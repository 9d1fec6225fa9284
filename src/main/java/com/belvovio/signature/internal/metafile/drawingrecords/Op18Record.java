/*
 * Type-18 IntRecord: the integer read by IntRecord is given unchanged to recorder.setEvenOddFill
 * when the record is rendered, leaving the meaning of that number to the recorder.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.IntRecord;

public final class Op18Record extends IntRecord {
    @Override
    public int getType() {
        return 18;
    }

    @Override
    protected void render(EmfPlusRecorder recorder, Metafile metafile, int state) throws RenderException {
        recorder.setEvenOddFill(value);
    }
}
