/*
 * Reads a shape node whose optional parts follow flag bits in a fixed stream order: the rectangle
 * resource, then the frame, then the outline.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.records3.ShapeNode;
import com.belvovio.signature.internal.c.a.s.internal.records3.ValueArrayRecord;

class ImageReader2 {
    private final int flags;

    public ImageReader2(int flags) {
        this.flags = flags;
    }

    public final ShapeNode read(BinaryReader reader) {
        ShapeNode shape = new ShapeNode();

        if ((this.flags & 2) == 2)
            shape.setResource(RecordReader.readRect(reader));

        ValueArrayRecord frame = null;
        // Bit 4 alone reads the frame through FilterReader, and bit 8 alone reads it as an entry;
        // both bits or neither leave the frame null.
        if ((this.flags & 4) != 0 && (this.flags & 8) == 0) {
            frame = FilterReader.read(reader);
        } else if ((this.flags & 4) == 0 && (this.flags & 8) != 0) {
            frame = EntryReader.readEntry(reader);
        }

        shape.setFrame(frame);

        // Bit 64 adds the outline, read last after the frame.
        if ((this.flags & 64) == 64)
            shape.setOutline(DimensionReader.read(reader));

        return shape;
    }
}
