package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryWriter;

/**
 * RectF Object read/write codec.
 *
 */
public final class RectFCodec {

    /**
     * Reads RectangleF object structure.
     *
     * @param reader Binary reader.
     *
     * @return RectangleF object.
     */
    public static RectangleF readRectF(BinaryReader reader) {
        return new RectangleF(reader.readSingle(), reader.readSingle(), reader.readSingle(), reader.readSingle());
    }

    /**
     * Writes RectangleF object structure.
     *
     * @param rect Object for writing.
     * @param writer Binary writer
     */
    public static void writeRectF(RectangleF rect, BinaryWriter writer){
        writer.writeSingle(rect.getX());
        writer.writeSingle(rect.getY());
        writer.writeSingle(rect.getWidth());
        writer.writeSingle(rect.getHeight());
    }

    /**
     * Reads RectangleF[] object structure.
     *
     * @param count Count of points according to reading.
     * @param reader Binary reader.
     *
     * @return RectangleF[] object.
     */
    public static RectangleF[] readRectFs(int count, BinaryReader reader) {
        RectangleF[] rects = new RectangleF[count];
        for (int i = 0; i < rects.length; i++) {
            rects[i] = new RectangleF(reader.readSingle(), reader.readSingle(), reader.readSingle(), reader.readSingle());
        }

        return rects;
    }

    /**
     * Writes RectangleF[] object structure.
     *
     * @param rects RectangleF[] object for writing.
     * @param writer Binary writer
     */
    public static void writeRectFs(RectangleF[] rects, BinaryWriter writer) {
        for (int i = 0; i < rects.length; i++) {
            writer.writeSingle(rects[i].getX());
            writer.writeSingle(rects[i].getY());
            writer.writeSingle(rects[i].getWidth());
            writer.writeSingle(rects[i].getHeight());
        }
    }

    private RectFCodec() {
        // this is utility class
    }
}
