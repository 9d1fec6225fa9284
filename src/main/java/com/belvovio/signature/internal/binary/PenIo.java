/*
 * Reads and writes a pen record of fixed fields and two points, followed by optional parts. Which
 * optional parts are present is controlled by the first int field, the one stored through setLeft.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Appearance;
import com.belvovio.signature.internal.c.a.a.g.records4.Border2;

/**
 * A utility class that provides static methods for reading and writing pen records.
 */
public final class PenIo {
    /**
     * Reads a pen record; its first field holds the flags for the optional data.
     */
    public static Appearance readPen(DataReader reader) {
        Appearance pen = new Appearance();
        pen.setLeft(reader.readInt());
        pen.setTop(reader.readInt());
        pen.setAlpha(reader.readFloat());
        pen.setRight(reader.readInt());
        pen.setBottom(reader.readInt());
        pen.setLayer(reader.readInt());
        pen.setBlur(reader.readFloat());
        pen.setSpread(reader.readFloat());
        pen.setMinimum(PointCodec2.readPoint(reader));
        pen.setMaximum(PointCodec2.readPoint(reader));
        // The flags come from the first field, which has already been read: bit 1 selects a stream
        // block and bit 2 a path record. A value of 3 reads both, and 2 reads only the path.
        Border2 imageAttributes = ImageAttributesIo.readImageAttributes(pen.getLeft(), reader);
        pen.setFill(imageAttributes);
        return pen;
    }

    /**
     * Writes a pen record.
     */
    public static void writePen(Appearance pen, BinaryWriter writer) {
        writer.writeInt(pen.getLeft());
        writer.writeInt(pen.getTop());
        writer.writeFloat(pen.getAlpha());
        writer.writeInt(pen.getRight());
        writer.writeInt(pen.getBottom());
        writer.writeInt(pen.getLayer());
        writer.writeFloat(pen.getBlur());
        writer.writeFloat(pen.getSpread());
        PointCodec2.writePoint(pen.getMinimum(), writer);
        PointCodec2.writePoint(pen.getMaximum(), writer);
        // Writing uses the same first field as its flags, so changing that field without setting
        // the matching fill parts changes which parts are written.
        ImageAttributesIo.writeImageAttributes(pen.getFill(), pen.getLeft(), writer);
    }
}
