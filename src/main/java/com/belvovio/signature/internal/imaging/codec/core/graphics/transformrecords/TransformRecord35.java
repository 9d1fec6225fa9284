/*
 * Type 35 record whose 24-byte body is one transform, decoded by read and encoded by writeTo;
 * rendering sets it as the recorder's current transform.
 */
package com.belvovio.signature.internal.imaging.codec.core.graphics.transformrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.Record;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;

import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class TransformRecord35 extends Record
{

    AffineTransform transform;

    @Override
    public void read(byte[] recordBody, int offset, int moved) throws RenderException, IOException {
        transform = ByteUtils.readTransform(recordBody, offset);
    }

    @Override
    public int getType() {
        return 35;
    }

    @Override
    public int getBodySize() {
        return 24;
    }

    @Override
    public int writeTo(byte[] body, int offset) {
        ByteUtils.writeTransform(body, offset, this.transform);
        // Returns the position just past the body, for example offset 8 gives 32, matching
        // getBodySize.
        return offset + 24;
    }

    @Override
    protected void render(EmfPlusRecorder recorder, Metafile metafile, int resourceCache) throws RenderException {
        // While the recorder reports text suppression, the record is skipped and the current
        // transform stays as it was.
        if (!recorder.isTextSuppressed())
        {
            recorder.setCurrentTransform(transform);
        }
    }
}
