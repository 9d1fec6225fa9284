/*
 * Writes a table record: the header key shared with CollectionSerializer, then the count, flags
 * and tag, then the points in one of three encodings, one byte per entry and any trailing padding
 * bytes. The flags decide both the point encoding and the entry type, and they are written before
 * the parts that depend on them.
 */
package com.belvovio.signature.internal.c.a.b.internal.serialization;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.b.internal.layout2.PackedFlagsRecord;
import com.belvovio.signature.internal.c.a.b.internal.layout2.PackedNibbles;
import com.belvovio.signature.internal.c.a.b.internal.layout2.TableRecord;
import com.belvovio.signature.internal.thirdparty.drawing.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.thirdparty.drawing.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PointF2;

public class ObjectSerializer {
    public static void writeObject(TableRecord table, BinaryWriter bw) {
        CollectionSerializer.writeKey(table.getMetadata(), bw);
        // The count comes from getCount and is not taken from the lengths of the point or entry
        // arrays written below.
        bw.writeTruncatedInt(table.getCount());
        bw.writeInt((int) table.getFlags());
        bw.writeInt((int) table.getTag());
        // the flag bits select how the points are encoded
        if ((table.getFlags() & 0x800) > 0)
            writeLongPoints(table.getInfo(), bw);
        else if ((table.getFlags() & 0x4000) > 0)
            writeShortPoints(table.getInfo(), bw);
        else
            writeDoublePoints(table.getInfo(), bw);

        // When flag 0x1000 is set each entry must be a PackedFlagsRecord, otherwise a
        // PackedNibbles, and the cast fails for any other type. Only the low 8 bits of each value
        // are written.
        if ((table.getFlags() & 0x1000) > 0) {
            for (int i = 0; i < table.getEntries().length; i++)
                bw.writeByte((byte) ((PackedFlagsRecord) table.getEntries()[i]).getFlags());
        } else {
            for (int i = 0; i < table.getEntries().length; i++)
                bw.writeByte((byte) ((PackedNibbles) table.getEntries()[i]).getPacked());
        }

        // Null or empty padding adds nothing to the output.
        if (table.getPadding() != null && table.getPadding().length > 0) {
            bw.writeBytes(table.getPadding());
        }
    }

    /**
     * Writes eight bytes per point as two 32-bit ints. This encoding is used when flag 0x800 is
     * set, which takes precedence over 0x4000.
     */
    private static void writeLongPoints(DotNetArray points, BinaryWriter bw) {
        for (int i = 0; i < points.getLength(); i++) {
            IntPoint point = (IntPoint) points.get(i);
            bw.writeInt32(point.getXCoordinate());
            bw.writeInt32(point.getYCoordinate());
        }
    }

    /**
     * Writes four bytes per point. The 16-bit casts keep only the low 16 bits, so coordinates
     * outside the short range wrap.
     */
    private static void writeShortPoints(DotNetArray points, BinaryWriter bw) {
        for (int i = 0; i < points.getLength(); i++) {
            IntPoint point = (IntPoint) points.get(i);
            bw.writeInt16((short) point.getXCoordinate());
            bw.writeInt16((short) point.getYCoordinate());
        }
    }

    /**
     * Writes sixteen bytes per point as two doubles; this encoding is used when neither point flag
     * is set, and its elements must be PointF2.
     */
    private static void writeDoublePoints(DotNetArray points, BinaryWriter bw) {
        for (int i = 0; i < points.getLength(); i++) {
            PointF2 point = (PointF2) points.get(i);
            bw.writeDouble(point.getX());
            bw.writeDouble(point.getY());
        }
    }
}
