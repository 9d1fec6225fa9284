/*
 * Serializes an EntryTableRecord as header fields, then its points in one of three encodings, then
 * one byte per entry, then optional padding. Bits in the mode value pick both the point encoding
 * and how each entry is reduced to a byte. The mode must therefore agree with the element types
 * held in the palette and entries.
 */
package com.belvovio.signature.internal.c.a.a.g.writer;

import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;
import com.belvovio.signature.internal.shared.media.core.graphics.imaging.PointF2;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.metafile.records2.EntryTableRecord;
import com.belvovio.signature.internal.metafile.records2.ObjectFlags;
import com.belvovio.signature.internal.metafile.records2.PackedNibbleRecord;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public class PathWriter {
    /// <summary>
    /// Writes the specified record.
    /// </summary>
    /// <param name="record">Record for writing.</param>
    /// <param name="writer">Destination stream writer.</param>
    public static void write(EntryTableRecord record, BinaryWriter writer) {
        // The key packs signature and version into one int; for example, signature 3 and version 2
        // give (3 << 12) | 2 = 12290. Count goes out as a long, and mode and index as shorts.
        ListWriter.writeKey(record.getBounds(), writer);

        writer.writeLong((long) record.getCount());
        writer.writeShort((int) record.getMode());
        writer.writeShort((int) record.getIndex());

        // 0x0800 is tested first, so a mode of 0x4800 still writes int points. Floats are used
        // only when neither bit is set.
        if ((record.getMode() & 0x0800) > 0) {
            writeIntPoints(record.getPalette(), writer);
        } else if ((record.getMode() & 0x4000) > 0) {
            writeShortPoints(record.getPalette(), writer);
        } else {
            writeFloatPoints(record.getPalette(), writer);
        }

        // Bit 0x1000 decides whether entries are read as ObjectFlags or PackedNibbleRecord. Either
        // way, only the low 8 bits of the value are written.
        if ((record.getMode() & 0x1000) > 0) {
            for (int i = 0; i < record.getEntries().length; i++) {
                writer.writeByte((byte) ((ObjectFlags) record.getEntries()[i]).getFlags());
            }
        } else {
            for (int i = 0; i < record.getEntries().length; i++) {
                writer.writeByte((byte) ((PackedNibbleRecord) record.getEntries()[i]).getPacked());
            }
        }

        // Padding is skipped when it is absent or empty.
        if (record.getPadding() != null && record.getPadding().length > 0) {
            writer.writeBytes(record.getPadding());
        }
    }

    /// <summary>
/// Writes the int points.
/// </summary>
/// <param name="points">The points.</param>
/// <param name="writer">Destination stream writer.</param>
    private static void writeIntPoints(SystemArray points, BinaryWriter writer) {
        int count = points.getLength();
        for (int i = 0; i < count; i++) {
            Point2 point = (Point2) points.get_Item(i);
            writer.writeInt(point.getX());
            writer.writeInt(point.getY());
        }
    }

    /// <summary>
/// Writes the short points.
/// </summary>
/// <param name="points">The points.</param>
/// <param name="writer">Destination stream writer.</param>
    private static void writeShortPoints(SystemArray points, BinaryWriter writer) {
        int count = points.getLength();
        for (int i = 0; i < count; i++) {
            Point2 point = (Point2) points.get_Item(i);
            // Each coordinate keeps only its low 16 bits, so an X of 70000 is written as 4464.
            writer.writeShort((short) point.getX());
            writer.writeShort((short) point.getY());
        }
    }

    /// <summary>
/// Writes the float points.
/// </summary>
/// <param name="points">The points.</param>
/// <param name="writer">Destination stream writer.</param>
    private static void writeFloatPoints(SystemArray points, BinaryWriter writer) {
        int count = points.getLength();
        for (int i = 0; i < count; i++) {
            PointF2 point = (PointF2) points.get_Item(i);
            writer.writeFloat(point.getX());
            writer.writeFloat(point.getY());
        }
    }
}
