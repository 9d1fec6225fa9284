/*
 * Decodes metafile operands on top of DataReader's primitive reads: 16-bit coordinates, points,
 * sizes, rectangles in three value orders, colors, zero-terminated strings and polygon lists.
 * Single points and sizes are stored second coordinate first, while points inside arrays are
 * stored x then y. Each method advances the stream by exactly the bytes it decodes.
 */
package com.belvovio.signature.internal.metafile3;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.io2.ColorSpace2;

class MetafileReader extends DataReader {
    MetafileReader(ColorSpace2 stream) {
        super(stream);
    }

    /**
     * Reads count signed 16-bit values, widened to int.
     */
    int[] readInts(int count) {
        int[] values = new int[count];

        for (int index = 0; index < count; index++) {
            values[index] = super.readInt16();
        }

        return values;
    }

    String readString(int count, AsciiEncoding encoding) {
        // All count bytes are consumed even when the text ends earlier, so the stream stays
        // aligned on the next operand.
        byte[] bytes = super.readBytes(count);
        int length;

        // The text ends at the first zero byte.
        for (length = 0; length < count && bytes[length] != 0; length++) {
            ;
        }

        return encoding.getString(bytes, 0, length);
    }

    PointF2 readPoint() {
        // Stored y before x.
        short y = super.readInt16();
        short x = super.readInt16();
        return new PointF2(x, y);
    }

    FloatSize readSize() {
        short height = super.readInt16();
        short width = super.readInt16();
        return new FloatSize(width, height);
    }

    /**
     * Uses the four values as edges in stored order, while readRectangleReversed passes them last
     * value first.
     */
    FloatRectangle readRectangleFlipped() {
        int[] values = readInts(4);
        return FloatRectangle.fromEdges(values[0], values[1], values[2], values[3]);
    }

    FloatRectangle readRectangleReversed() {
        int[] values = readInts(4);
        return FloatRectangle.fromEdges(values[3], values[2], values[1], values[0]);
    }

    /**
     * Takes the last two stored values as the location and the first two as the size, rather than
     * as edges.
     */
    FloatRectangle readRectangle() {
        int[] values = readInts(4);
        return new FloatRectangle(values[3], values[2], values[1], values[0]);
    }

    /**
     * Four bytes: red, green, blue, and a fourth that is discarded.
     */
    Color2 readColor() {
        int red = super.readByte() & 0xff;
        int green = super.readByte() & 0xff;
        int blue = super.readByte() & 0xff;
        super.readByte();
        return new Color2(red, green, blue);
    }

    PointF2[] readPoints() {
        return readPointArray(super.readUInt16() & 0xffff);
    }

    PointF2[] readPointArray(int count) {
        PointF2[] points = new PointF2[count];

        for (int index = 0; index < count; index++) {
            short x = super.readInt16();
            short y = super.readInt16();
            points[index] = new PointF2(x, y);
        }

        return points;
    }

    /**
     * A polygon count, then one point count per polygon, then all points in sequence; e.g. counts
     * 3 and 4 span 2 + 4 + 7 * 4 = 34 bytes.
     */
    PointF2[][] readPolyPoints() {
        int count = super.readUInt16() & 0xffff;
        PointF2[][] polygons = new PointF2[count][];
        int[] counts = readInts(count & 0xffff);

        for (int index = 0; index < count; index++) {
            polygons[index] = readPointArray(counts[index]);
        }

        return polygons;
    }
}
