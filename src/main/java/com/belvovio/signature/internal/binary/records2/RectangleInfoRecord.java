/*
 * Base for records holding a 16-byte rectangle followed by a 4-byte size field and a RegionShape.
 * Parsing reads the rectangle, skips the size and lets the shape read its own bytes. Serializing
 * writes the rectangle, then the shape's current binary size, then the shape.
 */
package com.belvovio.signature.internal.binary.records2;

import com.belvovio.signature.internal.drawing2.RegionShape;
import com.belvovio.signature.internal.shared.lib.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;

import java.awt.Rectangle;
import java.io.IOException;

public abstract class RectangleInfoRecord extends RecordBase
{
    Rectangle bounds;
    public RegionShape info;

    @Override
    public void writeBytes(byte[] buffer, int offset, int length) throws FormatException2,IOException
    {
        this.bounds = ByteCodec.readRectangle(buffer, offset);
        // Move past the 16-byte rectangle to the size field.
        offset += 16;

        // skip the stored shape size
        offset += 4;

        // A new shape is built on every parse, so earlier shape data does not carry over.
        this.info = new RegionShape();
        this.info.readBinary(buffer, offset);
    }

    @Override
    public int getRecordSize()
    {
        // info must already be set, by parsing or by assignment, or this throws
        // NullPointerException. For example, a 32-byte shape gives 4 + 16 + 32 = 52, and
        // getDataSize gives 60.
        int shapeSize = info.getBinarySize();
        return 4 + 16 + shapeSize;
    }

    @Override
    public int writeRecordSize(byte[] buffer, int offset)
    {
        ByteCodec.writeRectangle(buffer, offset, bounds);
        offset += 16;

        int shapeSize = info.getBinarySize();
        // The size field is recomputed from the shape rather than taken from the parsed bytes.
        ByteCodec.writeInt(buffer, offset, shapeSize);
        offset += 4;

        // The shape's writeBinary returns the offset after the shape, which becomes this record's
        // end offset.
        offset = info.writeBinary(buffer, offset);
        return offset;
    }
}
