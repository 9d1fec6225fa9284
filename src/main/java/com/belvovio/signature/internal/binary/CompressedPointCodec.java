/*
 * Expands a byte-packed run of points into float points, decoding x and then y of each point in
 * stream order.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.drawing.api.model.impl.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public final class CompressedPointCodec {
    // Each coordinate is one byte added to the previous point's value, or, when the
    // high bit is set, a 15-bit value spread over that byte and the next one.
    public static PointF2[] readCompressedPoints(int count, DataReader reader) {
        PointF2[] points = (PointF2[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeUtils.getType(PointF2.class), count));
        for (int i = 0; i < points.length; i++) {
            byte x = reader.readByte();
            float dx;
            // A clear high bit means a signed 7-bit delta from -64 to 63, which the shifts
            // sign-extend and add to the previous point. The first point adds it to zero, e.g.
            // byte 0x7F gives -1.
            if ((x & 0xff & 0x80) == 0) {
                if (i > 0)
                    dx = points[i - 1].getX() + ((x << 25) >> 25);
                else
                    dx = (x << 25) >> 25;
            } else
                dx = ((x << 25) >> 17) | (reader.readByte() & 0xff);
            byte y = reader.readByte();
            float dy;
            // The same rule applies to y. In the two-byte form the value is absolute, not added to
            // the previous point: bytes 0xC0 0x01 give -16384 | 1 = -16383.
            if ((y & 0xff & 0x80) == 0) {
                if (i > 0)
                    dy = points[i - 1].getY() + ((y << 25) >> 25);
                else
                    dy = (y << 25) >> 25;
            } else
                dy = ((y << 25) >> 17) | (reader.readByte() & 0xff);
            // Each point may depend on the one before it, so points must be decoded strictly in
            // order.
            points[i] = new PointF2(dx, dy);
        }
        return points;
    }

    public static void writeCompressedPoints(PointF2[] value, BinaryWriter writer) {
        throw new NotSupportedException2();
    }
}
