/*
 * Type-57 record holding a single 4-byte integer that rendering hands to recorder.setLineCapStyle.
 * read takes it from the given offset, getBodySize fixes the body at 4 bytes, and writeTo stores
 * it with ByteUtils.writeInt and returns the next free position.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.Record;
import java.io.IOException;

public final class Op57Record extends Record {
    /**
     * Filled by read; a record never read keeps the Java default of 0, which render would pass on.
     */
    int value;

    @Override
    public void read(byte[] buffer, int offset, int count) throws RenderException, IOException {
        this.value = ByteUtils.readInt(buffer, offset);
    }

    @Override
    public int getType() {
        return 57;
    }

    @Override
    public int getBodySize() {
        return 4;
    }

    @Override
    public int writeTo(byte[] buffer, int offset) {
        ByteUtils.writeInt(buffer, offset, value);
        // Writing at offset 12 returns 16, where the next record's bytes can start.
        offset += 4;
        return offset;
    }

    @Override
    protected void render(EmfPlusRecorder recorder, Metafile metafile, int state) throws RenderException {
        recorder.setLineCapStyle(value);
    }
}
