/*
 * Serializes an ObjectHeader in a fixed order: packed handle, entry count, attributes and
 * checksum, then the info pairs, then one byte per entry, then any padding. Attribute bits choose
 * both the pair encoding and how each entry is read.
 */
package com.belvovio.signature.internal.c.a.i.internal.serializers2;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.drawing.Point;
import com.belvovio.signature.internal.c.a.i.internal.drawing.PointF;
import com.belvovio.signature.internal.wmf.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Flags;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Nibbles;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.ObjectHeader;

/**
 * Object record serializer.
 *
 */
public class RecordWriter
{
    /**
     * Writes the object header.
     *
     * @param value  The object record.
     * @param writer the binary writer
     */
    public static void writeRecord(ObjectHeader value, BinaryWriter writer)
    {
        // The handle is packed as magic shifted left 12 bits ORed with tag, e.g. magic 2 and tag 5
        // give 0x2005.
        GroupWriter.writeHandle(value.getHandle(), writer);
        writer.write((long) value.getEntryCount());
        writer.write((int) value.getAttributes());
        writer.write((int) value.getChecksum());

        // the attribute bits select how the pairs are stored
        if ((value.getAttributes() & 0x800) > 0)
        {
            // 0x800 is tested first, so attributes 0x4800 still produce int pairs.
            writeIntPairs(value.getInfo(), writer);
        }
        else if ((value.getAttributes() & 0x4000) > 0)
        {
            writeShortPairs(value.getInfo(), writer);
        }
        else
        {
            // With neither bit set, every info element must be a PointF.
            writeDoublePairs(value.getInfo(), writer);
        }

        if ((value.getAttributes() & 0x1000) > 0)
        {
            for (int i = 0; i < value.getEntries().length; i++)
            {
                // Every entry must be a Flags here, and only the low 8 bits of its flags are kept.
                writer.write((byte) ((Flags) value.getEntries()[i]).getFlags());
            }
        }
        else
        {
            for (int i = 0; i < value.getEntries().length; i++)
            {
                // Without 0x1000 every entry must be a Nibbles, written as one byte.
                writer.write((byte) ((Nibbles) value.getEntries()[i]).getPacked());
            }
        }

        // Null or empty padding writes nothing.
        if (value.getPadding() != null && value.getPadding().length > 0)
        {
            writer.write(value.getPadding());
        }
    }

    /**
     * Writes the integer pairs.
     *
     * @param value  the value
     * @param writer the writer
     */
    private static void writeIntPairs(BaseArray value, BinaryWriter writer)
    {
        // Each element fetched by getFirstIndex must be a Point, written as two ints.
        int count = value.getCount();
        for (int i = 0; i < count; i += 1)
        {
            Point temp_Point = (Point) value.getFirstIndex(i);
            writer.writeInt(temp_Point.getX());
            writer.writeInt(temp_Point.getY());
        }
    }

    /**
     * Writes the short pairs.
     *
     * @param value  the value
     * @param writer the writer
     */
    private static void writeShortPairs(BaseArray value, BinaryWriter writer)
    {
        int count = value.getCount();
        for (int i = 0; i < count; i += 1)
        {
            Point temp_Point = (Point) value.getFirstIndex(i);
            // The short cast keeps only the low 16 bits, e.g. 70000 is written as 4464.
            writer.write((short) temp_Point.getX());
            writer.write((short) temp_Point.getY());
        }
    }

    /**
     * Writes the double pairs.
     *
     * @param value  the value
     * @param writer the writer
     */
    private static void writeDoublePairs(BaseArray value, BinaryWriter writer)
    {
        // Elements are read the same way as the int and short forms, but as PointF.
        int count = value.getCount();
        for (int i = 0; i < count; i += 1)
        {
            PointF temp_PointF = (PointF) value.getFirstIndex(i);
            writer.write(temp_PointF.getX());
            writer.write(temp_PointF.getY());
        }
    }
}
