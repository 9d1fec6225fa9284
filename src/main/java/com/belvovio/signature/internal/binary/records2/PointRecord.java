/*
 * Base for records whose payload is one point taking 8 bytes. writeBytes parses the point from the
 * buffer at the offset, and writeRecordSize writes it back and returns the offset just past it.
 */
package com.belvovio.signature.internal.binary.records2;

import com.belvovio.signature.internal.shared.lib.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;

import java.awt.Point;
import java.io.IOException;

public abstract class PointRecord extends RecordBase
{
    protected Point point;

    @Override
    public void writeBytes(byte[] buffer, int offset, int length) throws FormatException2,IOException
    {
        this.point = ByteCodec.readPoint(buffer, offset);
    }

    @Override
    public int getRecordSize()
    {
        // Must match the 8 bytes that writeRecordSize advances past.
        return 8;
    }

    @Override
    public int writeRecordSize(byte[] buffer, int offset)
    {
        ByteCodec.writePoint(buffer, offset, this.point);
        offset += 8;
        return offset;
    }
}
