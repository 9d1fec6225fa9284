/*
 * Reads and writes rectangles as four 16-bit integers in the order x, y, width, height, eight
 * bytes each. Values are widened to floats on read and narrowed through TypeUtils.toShort on
 * write.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public final class ScaledRectCodec {
    /**
     * The field order must match writeScaledRect exactly, since the stream carries no tags.
     */
    public static RectangleF2 readScaledRect(DataReader reader) {
        return new RectangleF2(reader.readShort(), reader.readShort(), reader.readShort(), reader.readShort());
    }

    public static void writeScaledRect(RectangleF2 value, BinaryWriter writer) {
        writer.writeShort(TypeUtils.toShort(value.getX()));
        writer.writeShort(TypeUtils.toShort(value.getY()));
        writer.writeShort(TypeUtils.toShort(value.getWidth()));
        writer.writeShort(TypeUtils.toShort(value.getHeight()));
    }

    /**
     * Reads count rectangles with no length prefix, e.g. count 2 consumes 16 bytes.
     */
    public static RectangleF2[] readScaledRects(int count, DataReader reader) {
        RectangleF2[] rects = (RectangleF2[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeUtils.getType(RectangleF2.class), count));
        for (int i = 0; i < rects.length; i++)
            rects[i] = new RectangleF2(reader.readShort(), reader.readShort(), reader.readShort(), reader.readShort());
        return rects;
    }

    /**
     * Writes each rectangle in the same order as writeScaledRect and writes no count, so readers
     * must get the count elsewhere.
     */
    public static void writeScaledRects(RectangleF2[] value, BinaryWriter writer) {
        for (int i = 0; i < value.length; i++) {
            writer.writeShort(TypeUtils.toShort(value[i].getX()));
            writer.writeShort(TypeUtils.toShort(value[i].getY()));
            writer.writeShort(TypeUtils.toShort(value[i].getWidth()));
            writer.writeShort(TypeUtils.toShort(value[i].getHeight()));
        }
    }
}
