/*
 * Type 58 record carrying one 4-byte integer that is read and written at the given offset and
 * passed to the recorder's isFlagSet when rendered.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.Record;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;

import java.io.IOException;

public final class IntRecord58 extends Record {

    /**
     * This integer alone makes up the body, matching getBodySize of 4.
     */
    int value;

    @Override
    public void read(byte[] recordBody, int offset, int moved) throws RenderException, IOException {
        value = ByteUtils.readInt(recordBody, offset);
    }

    @Override
    public int getType() {
        return 58;
    }

    @Override
    public int getBodySize() {
        return 4;
    }

    @Override
    public int writeTo(byte[] body, int offset) {
        ByteUtils.writeInt(body, offset, value);
        offset += 4;
        // Returns offset plus 4, so writing at 20 returns 24.
        return offset;
    }

    @Override
    protected void render(EmfPlusRecorder recorder, Metafile metafile, int resourceCache) throws RenderException {
        recorder.isFlagSet(value);
    }
}
