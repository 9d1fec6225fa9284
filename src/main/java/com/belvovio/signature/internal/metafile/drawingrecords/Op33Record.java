/*
 * Type-33 EmptyRecord with no body; rendering it calls recorder.saveState, and the matching
 * recorder.restoreState call is made by Op34Record with an integer it reads.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.EmptyRecord;

public final class Op33Record extends EmptyRecord {
    @Override
    public int getType() {
        return 33;
    }

    @Override
    protected void render(EmfPlusRecorder recorder, Metafile metafile, int state) throws RenderException {
        recorder.saveState();
    }
}
