/*
 * Integer record of type 20; rendering hands the value inherited from IntRecord to the recorder's
 * setBlendMode with no suppression check, so it always applies.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.IntRecord;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;

public final class Record20 extends IntRecord
{

    @Override
    public int getType() {
        return 20;
    }

    @Override
    protected void render(EmfPlusRecorder recorder, Metafile metafile, int resourceCache) throws RenderException {
        recorder.setBlendMode(value);
    }
}
