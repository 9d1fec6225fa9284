package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.embedded.imaging.core.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.PageSpacing;

/**
 * Reads an int32 angle followed by two floats, X then Y, into a PageSpacing.
 */
class InfoReader {

    public static PageSpacing readInfo(BinaryReader reader) {
        PageSpacing spacing = new PageSpacing();
        spacing.setAngle(reader.readInt32());
        spacing.setOffsetX(reader.readSingle());
        spacing.setOffsetY(reader.readSingle());
        return spacing;
    }
}
