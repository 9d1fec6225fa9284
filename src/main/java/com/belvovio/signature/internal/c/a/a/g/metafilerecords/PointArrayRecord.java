/*
 * Base for records whose body is a 16-bit point count followed by that many 4-byte points. read,
 * getBodySize and writeTo share that layout, so a written record reads back the same, and
 * subclasses only add playback.
 */
package com.belvovio.signature.internal.c.a.a.g.metafilerecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import java.awt.Point;
import java.io.IOException;

/**
 * {@link Record} which could handle point arrays.
 */
public abstract class PointArrayRecord extends Record {
    protected Point[] points;

    protected PointArrayRecord() {
    }

    protected PointArrayRecord(Point[] points) {
        this.points = points;
    }

    @Override
    public void read(byte[] bytes, int startIndex, int length) throws RenderException, IOException {
        int count = ByteUtils.readUShort(bytes, startIndex);
        startIndex += 2;
        // Long arithmetic keeps count*4 from overflowing, and the check rejects counts whose
        // points would run past the end of the buffer.
        if ((long) count * 4 > (long) bytes.length - startIndex) {
            throw new IOException("Invalid point count: " + count);
        }
        points = new Point[count];
        for (int i = 0; i < count; i++) {
            points[i] = ByteUtils.readPointShort(bytes, startIndex);
            startIndex += 4;
        }
    }

    @Override
    public int getBodySize() {
        // Count field plus 4 bytes per point; for example, 3 points give 2 + 12 = 14 bytes.
        return 2 + points.length * 4;
    }

    @Override
    public int writeTo(byte[] byteBuf, int startIndex) {
        // The count goes out as 16 bits and is read back unsigned, so it round-trips only for up
        // to 65535 points.
        ByteUtils.writeShort(byteBuf, startIndex, (short) points.length);
        startIndex += 2;
        for (int i = 0; i < points.length; i++) {
            ByteUtils.writePointShort(byteBuf, startIndex, points[i]);
            startIndex += 4;
        }
        return startIndex;
    }
}
