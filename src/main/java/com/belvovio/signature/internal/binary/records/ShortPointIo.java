/*
 * Same layout as PointIo but with 16-bit coordinates: reads sign-extend each short into Point2,
 * and writes cast each coordinate to short. Counts and row lengths are not stored; the caller
 * supplies them when reading.
 */
package com.belvovio.signature.internal.binary.records;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public final class ShortPointIo {
    public static Point2[] readShortPoints(int count, DataReader reader) {
        // SystemArray builds a Point2 array of count slots, which the loop then fills; a count of
        // 0 gives an empty array and no reads.
        Point2[] points = (Point2[]) SystemArray.unbox(SystemArray.createInstance(TypeUtils.typeOf(Point2.class), count));
        for (int i = 0; i < points.length; i++) {
            points[i] = new Point2(reader.readShort(), reader.readShort());
        }

        return points;
    }

    public static void writeShortPoints(BinaryWriter writer, Point2[] points) {
        for (Point2 point : points) {
            // The cast keeps only the low 16 bits, so x = 70000 is written as 4464, and x = 40000
            // reads back as -25536.
            writer.writeShort((short) point.getX());
            writer.writeShort((short) point.getY());
        }
    }

    public static Point2[][] readShortPointMatrix(int[] separation, DataReader reader) {
        Point2[][] matrix = new Point2[separation.length][];
        for (int i = 0; i < matrix.length; i++) {
            // Row i gets separation[i] points, read in stream order, x before y.
            Point2[] points = (Point2[]) SystemArray.unbox(SystemArray.createInstance(TypeUtils.typeOf(Point2.class), separation[i]));
            for (int j = 0; j < points.length; j++) {
                points[j] = new Point2(reader.readShort(), reader.readShort());
            }
            matrix[i] = points;
        }
        return matrix;
    }

    public static void writeShortPointMatrix(BinaryWriter writer, Point2[][] polygons) {
        for (Point2[] points : polygons) {
            for (Point2 point : points) {
                writer.writeShort((short) point.getX());
                writer.writeShort((short) point.getY());
            }
        }
    }
}
