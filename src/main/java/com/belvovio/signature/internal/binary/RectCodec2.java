/*
 * Reads and writes rectangles as four 32-bit floats in the order x, y, width, height, 16 bytes
 * each, for one rectangle or for an array.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public final class RectCodec2 {
    public static RectangleF2 readRect(DataReader reader) {
        return new RectangleF2(reader.readFloat(), reader.readFloat(), reader.readFloat(), reader.readFloat());
    }

    public static void writeRect(RectangleF2 value, BinaryWriter writer) {
        writer.writeFloat(value.getX());
        writer.writeFloat(value.getY());
        writer.writeFloat(value.getWidth());
        writer.writeFloat(value.getHeight());
    }

    /**
     * Reads exactly count rectangles with no length prefix. For example, count 3 consumes 48
     * bytes, so the caller must know the count beforehand.
     */
    public static RectangleF2[] readRects(int count, DataReader reader) {
        RectangleF2[] rects = new RectangleF2[count];
        for (int i = 0; i < rects.length; i++)
            rects[i] = new RectangleF2(reader.readFloat(), reader.readFloat(), reader.readFloat(), reader.readFloat());
        return rects;
    }

    /**
     * Writes no count, so a reader needs it from elsewhere to call readRects.
     */
    public static void writeRects(RectangleF2[] value, BinaryWriter writer) {
        for (int i = 0; i < value.length; i++) {
            writer.writeFloat(value[i].getX());
            writer.writeFloat(value[i].getY());
            writer.writeFloat(value[i].getWidth());
            writer.writeFloat(value[i].getHeight());
        }
    }
}
