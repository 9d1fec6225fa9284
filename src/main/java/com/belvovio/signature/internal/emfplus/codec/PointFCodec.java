package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryWriter;

/**
 * PointF/PointF[] Object read/write codec.
 *
 */
public final class PointFCodec {

    /**
     * Reads PointF object structure.
     *
     * @param reader Binary reader.
     *
     * @return PointF object.
     */
    public static PointF readPoint(BinaryReader reader) {
        return new PointF(reader.readSingle(), reader.readSingle());
    }

    /**
     * Writes PointF object structure.
     *
     * @param point Object for writing.
     * @param writer Binary writer
     */
    public static void writePoint(PointF point, BinaryWriter writer){
        writer.writeSingle(point.getX());
        writer.writeSingle(point.getY());
    }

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
            points[i] = new PointF(reader.readSingle(), reader.readSingle());
        }

        return points;
    }

    /**
     * Writes PointF[] object structure.
     *
     * @param points PointF[] object for writing.
     * @param writer Binary writer
     */
    public static void writePoints(PointF[] points, BinaryWriter writer) {
        for (PointF point : points) {
            writer.writeSingle(point.getX());
            writer.writeSingle(point.getY());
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
            reader.getBaseStream().seek((long) startIndex << 3, 1);
        }

        for (int i = 0; i < points.length; i++) {
            points[i] = new PointF(reader.readSingle(), reader.readSingle());
        }

        return points;
    }

    private PointFCodec() {
        // this is utility class
    }
}
