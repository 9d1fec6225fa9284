/*
 * Serializes a PenState as two ints (style, then color), a float miter limit and then a brush
 * block, so read and write must keep this exact order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.PenState;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class ByteArrayDataBlock {
    private ByteArrayDataBlock() {
    }

    public static PenState read(DataReader reader) {
        PenState result = new PenState();
        result.setStyle(reader.readInt());
        result.setColor(reader.readInt());
        result.setMiterLimit(reader.readFloat());
        // Style has to be read first because ImageMetaBlock uses it as the flag word that decides
        // which brush fields follow.
        result.setBrush(ImageMetaBlock.read(result.getStyle(), reader));
        return result;
    }

    public static void write(PenState penData, DataWriter writer) {
        writer.writeInt(penData.getStyle());
        writer.writeInt(penData.getColor());
        writer.write(penData.getMiterLimit());
        ImageMetaBlock.write(penData.getBrush(), penData.getStyle(), writer);
    }
}
