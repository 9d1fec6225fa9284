/*
 * Record whose payload is one point stored as two 16-bit values, y first and then x.
 */
package com.belvovio.signature.internal.metafile.records4;

import com.belvovio.signature.internal.vendor.graphics.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import java.awt.Point;
import java.io.IOException;

public abstract class PointRecord extends Record
{
    /**
     * Null after the no-argument constructor until writeBytes fills it.
     */
    protected Point point;

    protected PointRecord()
    {
    }

    public PointRecord(int x, int y)
    {
        this.point = new Point(x, y);
    }

    /**
     * Reads rather than writes: x from offset+2 and y from offset.
     */
    @Override
    public void writeBytes(byte[] buffer, int offset, int dataSize) throws FormatException2, IOException
    {
        this.point = new Point(ByteCodec.readShort(buffer, offset + 2), ByteCodec.readShort(buffer, offset));
    }

    @Override
    public int getRecordSize()
    {
        return 4;
    }

    @Override
    public int writeRecordSize(byte[] buffer, int positionWithOffset)
    {
        // Coordinates are cast to short, so values outside the 16-bit range lose their high bits.
        ByteCodec.writeShort(buffer, positionWithOffset, (short) point.y);
        positionWithOffset += 2;
        ByteCodec.writeShort(buffer, positionWithOffset, (short) point.x);
        positionWithOffset += 2;
        return positionWithOffset;
    }
}
