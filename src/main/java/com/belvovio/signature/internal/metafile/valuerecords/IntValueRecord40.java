/*
 * Type-40 record holding one 4-byte integer that rendering passes to recorder.removeResource,
 * whereas IntValueRecord37 hands its value to applyResource. Unlike most records here the class is
 * not final and render is public.
 */
package com.belvovio.signature.internal.metafile.valuerecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.Record;
import java.io.IOException;

public class IntValueRecord40 extends Record {
    /**
     * Holds 0 until read decodes the four bytes at its offset.
     */
    int value;

    @Override
    public void read(byte[] buffer, int offset, int count) throws RenderException, IOException {
        this.value = ByteUtils.readInt(buffer, offset);
    }

    @Override
    public int getType() {
        return 40;
    }

    @Override
    public int getBodySize() {
        return 4;
    }

    @Override
    public int writeTo(byte[] buffer, int offset) {
        ByteUtils.writeInt(buffer, offset, value);
        // The result is the offset past the integer, e.g. 32 becomes 36.
        offset += 4;
        return offset;
    }

    @Override
    public void render(EmfPlusRecorder recorder, Metafile metafile, int state) throws RenderException {
        recorder.removeResource(value);
    }
}
