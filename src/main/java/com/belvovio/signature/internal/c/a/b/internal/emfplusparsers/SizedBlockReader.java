package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.embedded.imaging.core.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.StyledRect;

/**
 * Reads an int32 width and height, then passes the remainder of the record to
 * ImageAttributesReader.
 */
class SizedBlockReader {
    private final int length;

    public SizedBlockReader(int length) {
        this.length = length;
    }

    public final StyledRect read(BinaryReader reader) {
        StyledRect styledRectangle = new StyledRect();
        styledRectangle.setWidth(reader.readInt32());
        styledRectangle.setHeight(reader.readInt32());

        // Subtracting 8 removes the two int32 values already read. For example, a length of 50
        // leaves 42 bytes for the pen data.
        int size = this.length - 8;
        // The width just parsed is passed as the first argument, so it must be read before this
        // call.
        styledRectangle.setPen(new ImageAttributesReader(styledRectangle.getWidth(), size).read(reader));
        return styledRectangle;
    }
}
