/*
 * Static helpers that write arrays of colors, points and rectangles, plus one packed version
 * value, to a BinaryWriter. Array elements go out in array order with no count prefix, so the
 * reader must learn the count elsewhere. An empty array writes nothing, and a null array throws a
 * NullPointerException when its length is read.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordwriters;

import com.belvovio.signature.internal.emfplus.ArgbColor;
import com.belvovio.signature.internal.emfplus.GraphicsVersion;
import com.belvovio.signature.internal.emfplus.PointF2;
import com.belvovio.signature.internal.emfplus.PointI;
import com.belvovio.signature.internal.emfplus.RectangleData;
import com.belvovio.signature.internal.emfplus.RectangleF2;
import com.belvovio.signature.internal.emfplus.ShortPoint;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.slides.internal.serializers.FourValueSerializer;
import com.belvovio.signature.internal.slides.internal.serializers.Int4RecordSerializer;
import com.belvovio.signature.internal.slides.internal.serializers.QuadValueSerializer;

public class ArrayWriter {
    /**
     * One Int4RecordSerializer is built per call and reused for every color; writeEntries and
     * writeBlocks follow the same pattern with their own serializers.
     */
    public static void writeRecords(ArgbColor[] length, BinaryWriter writer) {
        Int4RecordSerializer serializer = new Int4RecordSerializer();
        for (int i = 0; i < length.length; ++i) {
            serializer.write(length[i], writer);
        }
    }

    // The signature goes above the 12-bit version.
    public static void writeCellFlags(GraphicsVersion v, BinaryWriter writer) {
        // Example: signature 1 and version 2 give (1 << 12) | 2 = 0x1002; the two fields stay
        // apart only while the version is below 4096.
        writer.writeShort((v.getSignature() << 12) | v.getVersion());
    }

    public static void writeIndexPairs(ShortPoint[] points, BinaryWriter writer) {
        for (int i = 0; i < points.length; ++i) {
            // Each point takes two int fields, X then Y; writeIntPairs uses the same layout for
            // PointF2.
            writer.writeInt(points[i].getX());
            writer.writeInt(points[i].getY());
        }
    }

    public static void writeShortPairs(PointI[] decimals, BinaryWriter writer) {
        for (int i = 0; i < decimals.length; ++i) {
            // Unlike the int-based pair writers, this one writes each coordinate with writeShort.
            writer.writeShort(decimals[i].getX());
            writer.writeShort(decimals[i].getY());
        }
    }

    public static void writeIntPairs(PointF2[] points, BinaryWriter writer) {
        for (int i = 0; i < points.length; ++i) {
            writer.writeInt(points[i].getX());
            writer.writeInt(points[i].getY());
        }
    }

    public static void writeEntries(RectangleData[] length, BinaryWriter writer) {
        QuadValueSerializer serializer = new QuadValueSerializer();
        for (int i = 0; i < length.length; ++i) {
            serializer.write(length[i], writer);
        }
    }

    public static void writeBlocks(RectangleF2[] ds, BinaryWriter writer) {
        FourValueSerializer serializer = new FourValueSerializer();
        for (int i = 0; i < ds.length; ++i) {
            serializer.write(ds[i], writer);
        }
    }
}
