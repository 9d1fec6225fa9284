/*
 * Builds a MatrixRecord3 from a comment payload that holds a rectangle, a list of points, and byte
 * rows stored elsewhere in the stream. Each point's bottom is an offset from a base position and
 * its right is a byte length. The method therefore seeks around the stream to collect one byte
 * array per point, then stores the points and rows on the record.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.MatrixRecord3;
import com.belvovio.signature.internal.drawing.text.core.records.Bounds;
import com.belvovio.signature.internal.imaging.codec.core.graphics.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.PointCodec;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.util.ArrayList;
import java.util.List;

public final class BitmapCommentRecordFactory {
    public static MatrixRecord3 createBitmapCommentRecord(BaseRecord data, DataReader reader,
                                                                   int size, long value) {
        // Row offsets are counted from 8 bytes before the position at entry; for example, entry at
        // 108 gives a base of 100.
        long position = reader.getStream().getPosition() - 8L;
        MatrixRecord3 most = new MatrixRecord3(data);
        most.setIdentifier(size);
        most.setCommentId(value);
        most.copyInto(RectangleIO.readRectangle(reader));
        // A zero count gives empty point and row arrays, and a negative count throws before
        // anything is allocated.
        int count = reader.readInt();
        if (count < 0)
            throw new ArgumentOutOfRangeException2("count");
        List<Bounds> readPoints = new ArrayList<Bounds>();
        for (int i = 0; i < count; i++)
            readPoints.add(PointCodec.readPoint(reader));
        Bounds[] points = readPoints.toArray(new Bounds[0]);
        ColorSpace2 stream = reader.getStream();
        byte[][] items = new byte[count][];
        for (int i2 = 0; i2 < count; i2++) {
            // Example: base 100, bottom 40, right 16 seeks to 140 and reads 16 bytes. When the
            // count is nonzero, the stream is left at the end of the last row read, not after the
            // point list.
            if (points[i2].getBottom() < 0 || points[i2].getRight() < 0)
                throw new ArgumentOutOfRangeException2("points");
            // seek from the beginning of the stream
            stream.seek(position + points[i2].getBottom(), 0);
            items[i2] = reader.readBytes(points[i2].getRight());
        }
        most.setCells(points);
        most.setByteRows(items);
        return most;
    }
}
