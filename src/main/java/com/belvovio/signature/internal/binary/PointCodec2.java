/*
 * Reads and writes points as pairs of 32-bit floats, x then y, so each point takes eight bytes.
 * The array readers and writers use the same layout as the single-point methods.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public final class PointCodec2 {
    public static PointF2 readPoint(DataReader reader) {
        return new PointF2(reader.readFloat(), reader.readFloat());
    }

    public static void writePoint(PointF2 value, BinaryWriter writer) {
        writer.writeFloat(value.getX());
        writer.writeFloat(value.getY());
    }

    /**
     * Reads exactly count points; a count of zero reads nothing and returns an empty array.
     */
    public static PointF2[] readPoints(int count, DataReader reader) {
        PointF2[] points = (PointF2[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeUtils.getType(PointF2.class), count));
        for (int i = 0; i < points.length; i++)
            points[i] = new PointF2(reader.readFloat(), reader.readFloat());
        return points;
    }

    public static void writePoints(PointF2[] value, BinaryWriter writer) {
        for (int i = 0; i < value.length; i++) {
            writer.writeFloat(value[i].getX());
            writer.writeFloat(value[i].getY());
        }
    }

    /**
     * Returns the points from index position up to but not including count, skipping the earlier
     * ones. For example, position 2 and count 5 seek 2 << 3 = 16 bytes and then read 3 points.
     */
    public static PointF2[] readPointsRange(int position, int count, DataReader reader) {
        PointF2[] points = (PointF2[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeUtils.getType(PointF2.class), count - position));
        if (position > 0)
            reader.getStream().seek(position << 3, 1);
        for (int i = 0; i < points.length; i++)
            points[i] = new PointF2(reader.readFloat(), reader.readFloat());
        return points;
    }
}
