/*
 * Type-11 record carrying an 8-byte Dimension through DimensionRecord; rendering hands that size
 * to recorder.setTargetSize, whereas SizeRecord, the type-9 sibling, sends its size to
 * setSourceSize instead.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.metafile.Metafile;

public final class Op11Record extends DimensionRecord {
    @Override
    public int getType() {
        return 11;
    }

    @Override
    protected void render(EmfPlusRecorder recorder, Metafile metafile, int state) throws RenderException {
        recorder.setTargetSize(size);
    }
}
