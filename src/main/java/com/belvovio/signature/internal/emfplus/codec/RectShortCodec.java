package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * RectangleS Object read/write codec.
 *
 */
public final class RectShortCodec {

    /**
     * Reads RectangleF object structure.
     *
     * @param reader Binary reader.
     *
     * @return RectangleF object.
     */
    public static RectangleF readRectShort(BinaryReader reader){
        return new RectangleF(reader.readInt16(), reader.readInt16(), reader.readInt16(), reader.readInt16());
    }

    /**
     * Writes RectangleF object structure.
     *
     * @param rect Object for writing.
     * @param writer Binary writer
     */
    public static void writeRectShort(RectangleF rect, BinaryWriter writer){
        writer.writeInt16(TypeHelper.castToInt16(rect.getX()));
        writer.writeInt16(TypeHelper.castToInt16(rect.getY()));
        writer.writeInt16(TypeHelper.castToInt16(rect.getWidth()));
        writer.writeInt16(TypeHelper.castToInt16(rect.getHeight()));
    }

    /**
     * Reads RectangleF[] object structure.
     *
     * @param count Count of points according to reading.
     * @param reader Binary reader.
     *
     * @return RectangleF[] object.
     */
    public static RectangleF[] readRectShorts(int count, BinaryReader reader) {
        RectangleF[] rects = new RectangleF[count];
        for (int i = 0; i < rects.length; i++) {
            rects[i] = new RectangleF(reader.readInt16(), reader.readInt16(), reader.readInt16(), reader.readInt16());
        }

        return rects;
    }

    /**
     * Writes RectangleF[] object structure.
     *
     * @param rects RectangleF[] object for writing.
     * @param writer Binary writer
     */
    public static void writeRectShorts(RectangleF[] rects, BinaryWriter writer) {
        for (RectangleF rect : rects) {
            writer.writeInt16(TypeHelper.castToInt16(rect.getX()));
            writer.writeInt16(TypeHelper.castToInt16(rect.getY()));
            writer.writeInt16(TypeHelper.castToInt16(rect.getWidth()));
            writer.writeInt16(TypeHelper.castToInt16(rect.getHeight()));
        }
    }

    private RectShortCodec() {
        // this is utility class
    }
}
