/*
 * Type-51 record holding two 4-byte integers, first then second; read decodes them in that order,
 * writeTo encodes them in the same order and returns the offset 8 past the start, and no render
 * override is added.
 */
package com.belvovio.signature.internal.metafile.valuerecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.base.Record;
import java.io.IOException;

public final class IntPairRecord extends Record {
    int first;
    int second;

    @Override
    public void read(byte[] buffer, int offset, int count) throws RenderException, IOException {
        this.first = ByteUtils.readInt(buffer, offset);
        offset += 4;
        // The second value sits 4 bytes after the first, e.g. bytes 30 to 33 when reading starts
        // at 26.
        this.second = ByteUtils.readInt(buffer, offset);
    }

    @Override
    public int getType() {
        return 51;
    }

    @Override
    public int getBodySize() {
        return 8;
    }

    @Override
    public int writeTo(byte[] buffer, int offset) {
        ByteUtils.writeInt(buffer, offset, first);
        offset += 4;
        ByteUtils.writeInt(buffer, offset, second);
        offset += 4;
        return offset;
    }
}
