package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * PointF[]/Point[] Object read/write codec.
 *
 */
public final class PointCodec {

    /**
     * Reads PointF[] object structure.
     *
     * @param count Count of points according to reading.
     * @param reader  Binary reader.
     *
     * @return PointF[] object.
     */
    public static PointF[] readPoints(int count, BinaryReader reader) {
        final PointF[] points = new PointF[count];
        for (int i = 0; i < points.length; i++) {
            points[i] = new PointF(reader.readInt16(), reader.readInt16());
        }

        return points;
    }

    /**
     * Writes PointF[] object structure.
     *
     * @param points PointF[] object for writing.
     * @param writer Binary writer.
     */
    public static void writePoints(PointF[] points, BinaryWriter writer) {
        for (PointF point : points) {
            writer.writeInt16(TypeHelper.castToInt16(point.getX()));
            writer.writeInt16(TypeHelper.castToInt16(point.getY()));
        }
    }

    /**
     * Reads PointF[] object structure by start index and count of objects.
     *
     * @param startIndex Start array index.
     * @param count Count of points according to reading.
     * @param reader Binary reader.
     *
     * @return PointF[] object.
     */
    public static PointF[] readPointRange(int startIndex, int count, BinaryReader reader) {
        PointF[] points = new PointF[count - startIndex];
        if (startIndex > 0) {
            // 1 = relative to the current position
            reader.getBaseStream().seek((long) startIndex << 2, 1);
        }

        for (int i = 0; i < points.length; i++) {
            points[i] = new PointF(reader.readInt16(), reader.readInt16());
        }

        return points;
    }

    /**
     * Writes PointF[] object structure; a positive defaultLimits value is not supported.
     *
     * @param points PointF[] object for writing.
     * @param defaultLimits Limits mode; only zero or less is supported.
     * @param writer Binary writer
     */
    public static void writePointsChecked(PointF[] points, int defaultLimits, BinaryWriter writer) {
        if (defaultLimits > 0) {
            throw new NotImplementedException();
        }

        writePoints(points, writer);
    }

    private PointCodec() {
        // this is utility class
    }
}
