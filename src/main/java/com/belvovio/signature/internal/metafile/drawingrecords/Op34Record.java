/*
 * Type-34 record holding one 4-byte integer, which render passes to recorder.restoreState. read
 * decodes the integer at the given offset, getBodySize reports 4, and writeTo encodes it back with
 * ByteUtils.writeInt and returns the position after it.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.Record;
import java.io.IOException;

public final class Op34Record extends Record {
    /**
     * Set only by read; before that it is 0, the Java default, and writeTo and render would use
     * that 0.
     */
    int value;

    @Override
    public void read(byte[] buffer, int offset, int count) throws RenderException, IOException {
        this.value = ByteUtils.readInt(buffer, offset);
    }

    @Override
    public int getType() {
        return 34;
    }

    @Override
    public int getBodySize() {
        return 4;
    }

    @Override
    public int writeTo(byte[] buffer, int offset) {
        ByteUtils.writeInt(buffer, offset, value);
        // The returned offset is 4 past the start, e.g. 20 becomes 24.
        offset += 4;
        return offset;
    }

    @Override
    protected void render(EmfPlusRecorder recorder, Metafile metafile, int state) throws RenderException {
        recorder.restoreState(value);
    }
}
