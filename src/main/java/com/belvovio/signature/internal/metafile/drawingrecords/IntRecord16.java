/*
 * Type 16 record whose body is a single 4-byte integer, read at the given offset and written back
 * by writeTo; no render method is defined here.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.base.Record;

import java.io.IOException;

public final class IntRecord16 extends Record {

    int value;

    @Override
    public void read(byte[] recordBody, int offset, int moved) throws RenderException, IOException {
        value = ByteUtils.readInt(recordBody, offset);
    }

    @Override
    public int getType() {
        return 16;
    }

    @Override
    public int getBodySize() {
        return 4;
    }

    @Override
    public int writeTo(byte[] body, int offset) {
        ByteUtils.writeInt(body, offset, value);
        offset += 4;
        // Returns the position after the integer, for example offset 12 gives 16.
        return offset;
    }
}
