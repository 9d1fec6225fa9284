package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Border2;

/**
 * A utility class that provides static methods for reading and writing flag-controlled optional data.
 */
public final class ImageAttributesIo {
    /**
     * Reads the parts selected by the flags: bit 1 the first part, bit 2 the second.
     */
    public static Border2 readImageAttributes(int flags, DataReader reader) {
        Border2 attr = new Border2();
        if ((flags & 1) > 0) {
            attr.setTop(StreamBlockIo.readStreamBlock(reader));
        }
        if ((flags & 2) > 0) {
            attr.setBottom(PathCodec.readPathRecord(reader));
        }
        return attr;
    }

    /**
     * Writes the parts selected by the flags.
     */
    public static void writeImageAttributes(Border2 attr, int flags, BinaryWriter writer) {
        if ((flags & 1) > 0) {
            StreamBlockIo.writeStreamBlock(attr.getTop(), writer);
        }
        if ((flags & 2) > 0) {
            PathCodec.writePathRecord(attr.getBottom(), writer);
        }
    }
}
