package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryWriter;

/**
 * PointF[] compressed object read/write codec.
 *
 */
public final class CompressedPointCodec {

    /**
     * Reads PointF[] compressed object structure.
     *
     * @param count Count of points according to reading.
     * @param reader Binary reader.
     *
     * @return PointF[] object.
     */
    public static PointF[] readCompressedPoints(int count, BinaryReader reader) {
        PointF[] points = new PointF[count];
        for (int i = 0; i < points.length; i++) {
            float x;
            byte compressedBitsOrX = reader.readByte();
            // High bit clear: the byte is added to the previous point's X (taken as is for the first point).
            // High bit set: the low 7 bits and the next byte form a 15-bit X value.
            if ((compressedBitsOrX & 0xFF & 0x80) == 0) {
                x = i > 0 ? points[i - 1].getX() + ((compressedBitsOrX << 25) >> 25) : ((compressedBitsOrX << 25) >> 25);
            } else {
                x = ((compressedBitsOrX << 25) >> 17) | (reader.readByte() & 0xFF);
            }

            float y;
            byte compressedBitsOrY = reader.readByte();
            // Same encoding as X, applied to Y.
            if ((compressedBitsOrY & 0xFF & 0x80) == 0) {
                y = i > 0 ? points[i - 1].getY() + ((compressedBitsOrY << 25) >> 25) : ((compressedBitsOrY << 25) >> 25);
            } else {
                y = ((compressedBitsOrY << 25) >> 17) | (reader.readByte() & 0xFF);
            }

            points[i] = new PointF(x, y);
        }

        return points;
    }

    /**
     * Writes PointF[] compressed object structure.
     *
     * @param points PointF[] object for writing.
     * @param writer Binary writer
     */
    public static void writeCompressedPoints(PointF[] points, BinaryWriter writer) {
        throw new NotImplementedException();
    }

    private CompressedPointCodec() {
        // this is utility class
    }
}
