/*
 * Type-27 PointRecord: when rendered it passes the x and y of the inherited location to
 * recorder.moveToPoint, while the reading and writing of that point are left to PointRecord.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.PointRecord;

public final class Op27Record extends PointRecord {
    @Override
    public int getType() {
        return 27;
    }

    @Override
    protected void render(EmfPlusRecorder recorder, Metafile metafile, int state) throws RenderException {
        recorder.moveToPoint(location.x, location.y);
    }
}
