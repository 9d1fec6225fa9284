/*
 * Record whose payload is a rectangle stored as four 16-bit values in reverse order.
 */
package com.belvovio.signature.internal.metafile.records4;

import com.belvovio.signature.internal.vendor.graphics.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import java.awt.Rectangle;
import java.io.IOException;

public abstract class RectangleRecord extends Record
{
    /**
     * Null after the no-argument constructor until writeBytes fills it.
     */
    protected Rectangle bounds;

    protected RectangleRecord()
    {
    }

    public RectangleRecord(Rectangle bounds)
    {
        this.bounds = bounds;
    }

    /**
     * Reads the four shorts from the end back: x is the value at offset+6 and width the one at
     * offset+2 minus it, not made positive, while y is the smaller of the values at offset+4 and
     * offset and height their difference. Example: 10, 40, 50, 5 at offsets 0, 2, 4, 6 give x 5, y
     * 10, width 35, height 40.
     */
    @Override
    public void writeBytes(byte[] buffer, int offset, int dataSize) throws FormatException2, IOException
    {
        int right = ByteCodec.readShort(buffer, offset + 6);
        int bottom = ByteCodec.readShort(buffer, offset + 4);
        int left = ByteCodec.readShort(buffer, offset + 2);
        int top = ByteCodec.readShort(buffer, offset);
        bounds = new Rectangle(
            right,
            bottom < top ? bottom : top,
            left - right,
            bottom < top ? top - bottom : bottom - top);
    }

    @Override
    public int getRecordSize()
    {
        return 8;
    }

    @Override
    public int writeRecordSize(byte[] buffer, int positionWithOffset)
    {
        // The returned position moves by the fixed 8-byte payload size.
        ByteCodec.writeShortRectangleReversed(buffer, positionWithOffset, bounds);
        return positionWithOffset + 8;
    }
}
