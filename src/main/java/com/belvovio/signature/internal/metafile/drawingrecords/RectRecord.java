/*
 * Abstract base for records whose 16-byte body is four 4-byte integers in the order left, top,
 * right, bottom. read and writeTo walk that order with ByteUtils, moving four bytes per field, and
 * getBodySize reports the 16 bytes; subclasses only add a type code.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.base.Record;
import java.io.IOException;

abstract class RectRecord extends Record {
    int left;
    int top;
    int right;
    int bottom;

    @Override
    public void read(byte[] buffer, int offset, int count) throws RenderException, IOException {
        // The field order here has to match writeTo; swapping two reads would exchange coordinates
        // between reading and writing.
        this.left = ByteUtils.readInt(buffer, offset);
        offset += 4;
        this.top = ByteUtils.readInt(buffer, offset);
        offset += 4;
        this.right = ByteUtils.readInt(buffer, offset);
        offset += 4;
        this.bottom = ByteUtils.readInt(buffer, offset);
        offset += 4;
    }

    @Override
    public int getBodySize() {
        return 16;
    }

    @Override
    public int writeTo(byte[] buffer, int offset) {
        ByteUtils.writeInt(buffer, offset, left);
        offset += 4;
        ByteUtils.writeInt(buffer, offset, top);
        offset += 4;
        ByteUtils.writeInt(buffer, offset, right);
        offset += 4;
        ByteUtils.writeInt(buffer, offset, bottom);
        offset += 4;
        // Returns the start plus 16, e.g. 40 becomes 56.
        return offset;
    }
}
