/*
 * Reads and writes points as pairs of 16-bit integers, x then y, four bytes per point. Values are
 * widened to floats on read and narrowed through TypeUtils.toShort on write.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.drawing.api.model.impl.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public final class ScaledPointCodec {
    public static PointF2[] readScaledPoints(int count, DataReader reader) {
        PointF2[] points = (PointF2[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeUtils.getType(PointF2.class), count));
        for (int i = 0; i < points.length; i++)
            points[i] = new PointF2(reader.readShort(), reader.readShort());
        return points;
    }

    public static void writeScaledPoints(PointF2[] value, BinaryWriter writer) {
        for (int i = 0; i < value.length; i++) {
            writer.writeShort(TypeUtils.toShort(value[i].getX()));
            writer.writeShort(TypeUtils.toShort(value[i].getY()));
        }
    }

    /**
     * Returns the points from index position up to but not including count. For example, position
     * 3 and count 10 seek 3 << 2 = 12 bytes and then read 7 points.
     */
    public static PointF2[] readScaledPointsRange(int position, int count, DataReader reader) {
        PointF2[] points = (PointF2[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeUtils.getType(PointF2.class), count - position));
        if (position > 0)
            reader.getStream().seek(position << 2, 1);
        for (int i = 0; i < points.length; i++)
            points[i] = new PointF2(reader.readShort(), reader.readShort());
        return points;
    }

    /**
     * Only writing from the start is supported: any positive position throws
     * NotSupportedException2, while zero or less writes the whole array like writeScaledPoints.
     */
    public static void writeScaledPointsAt(PointF2[] value, int position, BinaryWriter writer) {
        if (position > 0)
            throw new NotSupportedException2();
        writeScaledPoints(value, writer);
    }
}
