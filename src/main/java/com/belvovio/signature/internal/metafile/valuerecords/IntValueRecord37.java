/*
 * Type-37 record holding one 4-byte integer that rendering passes to recorder.applyResource. read
 * decodes it at the given offset, getBodySize reports 4, and writeTo encodes it back and returns
 * the offset just past it.
 */
package com.belvovio.signature.internal.metafile.valuerecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.Record;
import java.io.IOException;

public final class IntValueRecord37 extends Record {
    /**
     * Zero until read runs, since Java initialises int fields to zero.
     */
    int value;

    @Override
    public void read(byte[] buffer, int offset, int count) throws RenderException, IOException {
        this.value = ByteUtils.readInt(buffer, offset);
    }

    @Override
    public int getType() {
        return 37;
    }

    @Override
    public int getBodySize() {
        return 4;
    }

    @Override
    public int writeTo(byte[] buffer, int offset) {
        ByteUtils.writeInt(buffer, offset, value);
        // e.g. writing at 8 returns 12.
        offset += 4;
        return offset;
    }

    @Override
    protected void render(EmfPlusRecorder recorder, Metafile metafile, int state) throws RenderException {
        recorder.applyResource(value);
    }
}
