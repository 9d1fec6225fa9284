/*
 * Base for records whose payload is one 16-byte rectangle. The rectangle is parsed into bounds,
 * and writeRecordSize writes it back and returns the offset 16 bytes further on.
 */
package com.belvovio.signature.internal.binary.records2;

import com.belvovio.signature.internal.shared.lib.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;

import java.awt.Rectangle;
import java.io.IOException;

public abstract class RectangleRecord extends RecordBase
{
    protected Rectangle bounds;

    @Override
    public void writeBytes(byte[] buffer, int offset, int length) throws FormatException2,IOException
    {
        this.bounds = ByteCodec.readRectangle(buffer, offset);
        offset += 16;
    }

    @Override
    public int getRecordSize()
    {
        // Matches the 16 bytes that writeRecordSize advances past.
        return 16;
    }

    @Override
    public int writeRecordSize(byte[] buffer, int offset)
    {
        ByteCodec.writeRectangle(buffer, offset, this.bounds);
        offset += 16;
        return offset;
    }
}
