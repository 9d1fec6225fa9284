/*
 * Base for records whose body is a rectangle stored as four 16-bit values in reverse field order,
 * 8 bytes in all.
 */
package com.belvovio.signature.internal.external.graphics.imaging.vector.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;

import java.awt.Rectangle;
import java.io.IOException;

public abstract class RectRecord extends Record {
    public RectRecord(Rectangle rect) {
        this.rect = rect;
    }

    protected RectRecord() {}

    @Override
    public void read(byte[] data, int offset, int size) throws RenderException, IOException {
        // Offsets 0, 2, 4 and 6 hold y2, x2, y1 and x1.
        int x1 = ByteUtils.readShort(data, offset + 6);
        int y1 = ByteUtils.readShort(data, offset + 4);
        int x2 = ByteUtils.readShort(data, offset + 2);
        int y2 = ByteUtils.readShort(data, offset);
        // The y edges are ordered so the height is never negative. For example, y1 = 10 and y2 = 4
        // give y 4 and height 6. The width x2 - x1 is not reordered.
        rect = new Rectangle(x1, y1 < y2 ? y1 : y2, x2 - x1, y1 < y2 ? y2 - y1 : y1 - y2);
    }

    @Override
    public int getBodySize() {
        return 8;
    }

    @Override
    public int writeTo(byte[] data, int offset) {
        ByteUtils.writeRectangleReversed(data, offset, rect);
        // The offset advances by the fixed 8-byte body size that getBodySize reports.
        offset += 8;
        return offset;
    }


    protected Rectangle rect;
}
