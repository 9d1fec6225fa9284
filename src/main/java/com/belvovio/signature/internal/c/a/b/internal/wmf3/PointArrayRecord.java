/*
 * Base for records that carry one list of points: a point count, then four bytes per point.
 * writeBytes fills points from that layout, and getRecordSize and writeRecordSize reproduce it.
 * PolygonRecord and PolylineRecord only choose the record type and the renderer call.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf3;

import com.belvovio.signature.internal.imaging.metafile.wmf.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.metafile.records4.Record;
import java.awt.Point;
import java.io.IOException;

public abstract class PointArrayRecord extends Record {

    protected PointArrayRecord() {
    }

    protected PointArrayRecord(Point[] points) {
        this.points = points;
    }

    protected Point[] points;

    @Override
    public void writeBytes(byte[] data, int offset, int dataSize) throws FormatException2, IOException {
        // The count is read unsigned, from 0 to 65535; zero gives an empty array.
        int pointCount = ByteCodec.readUnsignedShort(data, offset);
        offset += 2;

        points = new Point[pointCount];

        for (int i = 0; i < pointCount; i++, offset += 4) {
            points[i] = ByteCodec.readShortPoint(data, offset);
        }
    }


    @Override
    public int getRecordSize() {
        // For example, three points give 2 + 3 * 4 = 14 bytes.
        return 2 + points.length * 4;
    }

    @Override
    public int writeRecordSize(byte[] bytes, int offset) {
        // The cast keeps the low 16 bits of the length, which matches the unsigned read for up to
        // 65535 points.
        ByteCodec.writeShort(bytes, offset, (short) points.length);
        offset += 2;

        for (int i = 0; i < points.length; i++, offset += 4) {
            ByteCodec.writeShortPoint(bytes, offset, points[i]);
        }

        return offset;
    }
}
