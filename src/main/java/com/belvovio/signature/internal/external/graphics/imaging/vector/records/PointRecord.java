/*
 * Base for records whose body is a single point stored as two 16-bit values, y first and then x.
 * read and writeTo use the same order, so a point written and read back round-trips within the
 * short range.
 */
package com.belvovio.signature.internal.external.graphics.imaging.vector.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;

import java.awt.Point;
import java.io.IOException;

public abstract class PointRecord extends Record {
    public PointRecord(int x, int y) {
        point = new Point(x, y);
    }

    protected PointRecord() {
    }

    @Override
    public void read(byte[] data, int offset, int size) throws RenderException, IOException {
        // y is stored before x, so y is read at offset and x at offset + 2.
        point = new Point(ByteUtils.readShort(data, offset + 2), ByteUtils.readShort(data, offset));
    }

    @Override
    public int getBodySize() {
        return 4;
    }

    @Override
    public int writeTo(byte[] data, int offset) {
        // Coordinates are narrowed to short, so values outside -32768..32767 wrap when written.
        ByteUtils.writeShort(data, offset, (short) point.y);
        offset += 2;
        ByteUtils.writeShort(data, offset, (short) point.x);
        offset += 2;
        return offset;
    }

    protected Point point;
}
