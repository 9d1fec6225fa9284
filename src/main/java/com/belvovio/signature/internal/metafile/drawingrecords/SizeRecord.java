/*
 * Type-9 DimensionRecord whose size is sent to recorder.setSourceSize when rendered and is also
 * exposed to other code through getSize3.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.metafile.Metafile;
import java.awt.Dimension;

public final class SizeRecord extends DimensionRecord {
    @Override
    public int getType() {
        return 9;
    }

    @Override
    protected void render(EmfPlusRecorder recorder, Metafile metafile, int state) throws RenderException {
        recorder.setSourceSize(size);
    }

    /**
     * Returns the same Dimension object the record holds, so changes made through it alter what
     * writeTo emits.
     */
    public Dimension getSize3() {
        return this.size;
    }
}
