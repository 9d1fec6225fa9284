package com.belvovio.signature.internal.c.a.i.internal.jp2boxes;

import com.belvovio.signature.internal.c.a.i.internal.endianio.EndianBinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.jp2format.BoxContext;

/**
 * This class represents Header Box
 */
public final class HeaderBox extends Box {

    /**
     * Initializes a new instance
     *
     * @param context Box context
     */
    public HeaderBox(BoxContext context) {
        super(context);
    }

    /**
     * Returns length of the box
     *
     * @return Length of the box
     */
    @Override
    public long getLength() {
        // Header 8 + height 4 + width 4 + component count 2 + four 1-byte fields = 22.
        return 22;
    }

    /**
     * Writes box using specified EndianBinaryWriter
     *
     * @param writer Writer to use when saving
     */
    @Override
    public void write(EndianBinaryWriter writer) {
        writer.writeUInt32(getLength());
        writer.writeInt32(1768449138); // 'ihdr'

        // Height is written before width.
        writer.writeUInt32(context.getHeight());
        writer.writeUInt32(context.getWidth());
        // Only the low 16 bits of the component count are stored.
        writer.writeUInt16((int) (context.getComponentCount() & 0xffff));
        writer.writeByte((byte) context.getBitsPerComponent());
        writer.writeByte((byte) context.getCompressionType());
        writer.writeByte((byte) context.getUnknownColorspace());
        writer.writeByte((byte) context.getIntellectualProperty());
    }
}
