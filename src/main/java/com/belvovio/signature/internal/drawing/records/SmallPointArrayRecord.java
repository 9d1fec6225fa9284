/*
 * Base for records holding a bounding rectangle and a counted array of points packed into 4 bytes
 * each through readShortPoint and writeShortPoint; subclasses add the record type and drawing
 * call.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.imaging.drawing.metafile.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public abstract class SmallPointArrayRecord extends RecordBase {
    Rectangle bounds;
    Point[] points;

    @Override
    public void writeBytes(byte[] pool, int pos, int len) throws FormatException2, IOException {
        bounds = ByteCodec.readRectangle(pool, pos);
        pos += 16;

        int count = ByteCodec.readInt(pool, pos);
        pos += 4;
        // Points take 4 bytes here, half the PointArrayRecord2 size, so at most (len - 20) / 4
        // points pass; with len 28 that is 2.
        if (count < 0 || (long) count * 4 > len - 20) {
            throw new IOException("Error reading points");
        }

        points = new Point[count];
        for (int i = 0; i < count; i++, pos += 4) {
            points[i] = ByteCodec.readShortPoint(pool, pos);
        }
    }

    @Override
    public int getRecordSize() {
        // A null array counts as zero points, giving a 20-byte record.
        int count = (points != null ? points.length : 0);
        return 4 * 4 + 4 + count * 4;
    }

    @Override
    public int writeRecordSize(byte[] pool, int pos) {
        int count = (points != null ? points.length : 0);
        ByteCodec.writeRectangle(pool, pos, bounds);
        pos += 16;
        ByteCodec.writeInt(pool, pos, count);
        pos += 4;

        for (int i = 0; i < count; i++, pos += 4) {
            ByteCodec.writeShortPoint(pool, pos, points[i]);
        }

        return pos;
    }

}
