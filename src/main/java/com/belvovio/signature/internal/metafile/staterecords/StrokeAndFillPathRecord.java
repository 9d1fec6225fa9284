/*
 * Type-65 EmptyRecord carrying no body bytes; when rendered it makes a single call,
 * recorder.flattenPath, and uses neither the metafile nor the state argument.
 */
package com.belvovio.signature.internal.metafile.staterecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.EmptyRecord;

public final class StrokeAndFillPathRecord extends EmptyRecord {
    @Override
    public int getType() {
        return 65;
    }

    @Override
    protected void render(EmfPlusRecorder recorder, Metafile metafile, int state) throws RenderException {
        recorder.flattenPath();
    }
}
