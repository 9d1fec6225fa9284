/*
 * Type 36 record with a 28-byte body: a 24-byte transform followed by a 4-byte flags value. read
 * and writeTo use the same layout, and rendering hands both values to the recorder's
 * applyTransform unless text is suppressed.
 */
package com.belvovio.signature.internal.imaging.codec.core.graphics.transformrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.Record;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;

import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class TransformRecord36 extends Record
{

    AffineTransform transform;
    /**
     * Passed unchanged to applyTransform; this class does not interpret it.
     */
    int flags;

    @Override
    public void read(byte[] recordBody, int offset, int moved) throws RenderException, IOException {
        this.transform = ByteUtils.readTransform(recordBody, offset);
        offset += 24;
        // The flags start right after the transform, at offset plus 24.
        this.flags = ByteUtils.readInt(recordBody, offset);
        offset += 4;
    }

    @Override
    public int getType() {
        return 36;
    }

    @Override
    public int getBodySize() {
        return 28;
    }

    @Override
    public int writeTo(byte[] body, int offset) {
        ByteUtils.writeTransform(body, offset, transform);
        offset += 24;
        ByteUtils.writeInt(body, offset, flags);
        offset += 4;
        // The returned position is offset plus 28, so offset 0 gives 28, the body size.
        return offset;
    }

    @Override
    protected void render(EmfPlusRecorder recorder, Metafile metafile, int resourceCache) throws RenderException {
        if (!recorder.isTextSuppressed())
        {
            recorder.applyTransform(this.transform, this.flags);
        }
    }
}
