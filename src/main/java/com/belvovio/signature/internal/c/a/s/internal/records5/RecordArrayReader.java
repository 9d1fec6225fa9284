/*
 * Reads arrays of fixed-layout values from a binary reader: colors, points in 16-bit, 32-bit and
 * float form, rectangles, and a single graphics version. Each array method treats its count as an
 * unsigned 32-bit value and reads that many items one after another. It returns them in stream
 * order, so a count of 0 yields an empty array and the reader is left just past the last item.
 * Colors and rectangles are read through one item reader created per call and reused for every
 * item.
 */
package com.belvovio.signature.internal.c.a.s.internal.records5;

import com.belvovio.signature.internal.emfplus.ArgbColor;
import com.belvovio.signature.internal.emfplus.GraphicsVersion;
import com.belvovio.signature.internal.emfplus.PointF2;
import com.belvovio.signature.internal.emfplus.PointI;
import com.belvovio.signature.internal.emfplus.RectangleData;
import com.belvovio.signature.internal.emfplus.RectangleF2;
import com.belvovio.signature.internal.emfplus.ShortPoint;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.ByteQuadReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.FourIntReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.ShortQuadReader;

import java.util.ArrayList;

public class RecordArrayReader {
    public static ArgbColor[] readColors(long count, BinaryReader reader) {
        // Masking reads the count as unsigned: a long of -1 becomes 4294967295, and bits above 32
        // are dropped.
        long total = count & 0xffffffffL;
        ArrayList<ArgbColor> values = new ArrayList<ArgbColor>();
        ByteQuadReader colorReader = new ByteQuadReader();

        for(long i = 0; i < total; ++i) {
            // Each color comes from ByteQuadReader and is cast to ArgbColor.
            values.add((ArgbColor) colorReader.read(reader));
        }

        return values.toArray(new ArgbColor[0]);
    }

    public static GraphicsVersion readGraphicsVersion(BinaryReader reader) {
        GraphicsVersion version = new GraphicsVersion();
        // The version is built from a single 32-bit integer read from the stream.
        version.read(Integer.valueOf(reader.readInt32()));
        return version;
    }

    public static ShortPoint[] readShortPoints(long count, BinaryReader reader) {
        long total = count & 0xffffffffL;
        ArrayList<ShortPoint> entries = new ArrayList<ShortPoint>();

        for(long i = 0; i < total; ++i) {
            ShortPoint point = new ShortPoint();
            // Each point takes two 16-bit reads, X before Y.
            point.setX(reader.readInt16());
            point.setY(reader.readInt16());
            entries.add(point);
        }

        return entries.toArray(new ShortPoint[0]);
    }

    public static ShortPoint[] readShortPointsFromInt(int count, BinaryReader reader) {
        // The int is sign-extended and then masked, so -2 becomes 4294967294 rather than a
        // negative count.
        return readShortPoints(count & 4294967295L, reader);
    }

    public static PointI[] readIntPoints(long count, BinaryReader reader) {
        long total = count & 0xffffffffL;
        ArrayList<PointI> entries = new ArrayList<PointI>();

        for(long i = 0; i < total; ++i) {
            PointI point = new PointI();
            // Two 32-bit reads per point, X first.
            point.setX(reader.readInt32());
            point.setY(reader.readInt32());
            entries.add(point);
        }

        return entries.toArray(new PointI[0]);
    }

    public static PointI[] readIntPointsFromInt(int count, BinaryReader reader) {
        return readIntPoints(count & 4294967295L, reader);
    }

    public static PointF2[] readFloatPoints(long count, BinaryReader reader) {
        long total = count & 0xffffffffL;
        ArrayList<PointF2> entries = new ArrayList<PointF2>();

        for(long i = 0; i < total; ++i) {
            PointF2 point = new PointF2();
            // Two single-precision floats per point, X first.
            point.setX(reader.readSingle());
            point.setY(reader.readSingle());
            entries.add(point);
        }

        return entries.toArray(new PointF2[0]);
    }

    public static PointF2[] readFloatPointsFromInt(int count, BinaryReader reader) {
        return readFloatPoints(count & 4294967295L, reader);
    }

    public static RectangleData[] readRectangles(long count, BinaryReader reader) {
        long total = count & 0xffffffffL;
        ArrayList<RectangleData> entries = new ArrayList<RectangleData>();
        // One reader instance decodes every rectangle in the loop.
        ShortQuadReader rectangleReader = new ShortQuadReader();

        for(long i = 0; i < total; ++i) {
            entries.add((RectangleData) rectangleReader.read(reader));
        }

        return entries.toArray(new RectangleData[0]);
    }

    public static RectangleF2[] readFloatRectangles(long count, BinaryReader reader) {
        long total = count & 0xffffffffL;
        ArrayList<RectangleF2> entries = new ArrayList<RectangleF2>();
        // FourIntReader results are cast to RectangleF2, and the cast fails at run time if another
        // type comes back.
        FourIntReader rectangleReader = new FourIntReader();

        for(long i = 0; i < total; ++i) {
            entries.add((RectangleF2) rectangleReader.read(reader));
        }

        return entries.toArray(new RectangleF2[0]);
    }
}
