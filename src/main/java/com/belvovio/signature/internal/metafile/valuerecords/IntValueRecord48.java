/*
 * Type-48 record holding a single 4-byte integer, read and written with ByteUtils at a fixed body
 * size of 4; it adds no render override.
 */
package com.belvovio.signature.internal.metafile.valuerecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.base.Record;
import java.io.IOException;

public final class IntValueRecord48 extends Record {
    int value;

    @Override
    public void read(byte[] buffer, int offset, int count) throws RenderException, IOException {
        this.value = ByteUtils.readInt(buffer, offset);
    }

    @Override
    public int getType() {
        return 48;
    }

    @Override
    public int getBodySize() {
        return 4;
    }

    @Override
    public int writeTo(byte[] buffer, int offset) {
        ByteUtils.writeInt(buffer, offset, value);
        // Returns the position after the integer, e.g. 0 becomes 4.
        offset += 4;
        return offset;
    }
}
