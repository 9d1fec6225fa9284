/*
 * Base for records whose data is one rectangle stored as four shorts, read from the start as
 * bottom, right, top and left; write hands the Rectangle to writeRectangleShortReversed and
 * advances 8 bytes.
 */
package com.belvovio.signature.internal.core.awt.imaging.internal.base;

import com.belvovio.signature.internal.core.awt.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.core.awt.imaging.internal.io.BinaryAccessor;

import java.awt.Rectangle;
import java.io.IOException;

public abstract class RectangleRecord extends Record
{
    protected Rectangle bounds;

    protected RectangleRecord()
    {
    }

    public RectangleRecord(Rectangle bounds)
    {
        this.bounds = bounds;
    }

    @Override
    public void read(byte[] image, int index, int limit) throws EmfException2, IOException
    {
        int left = BinaryAccessor.readShort(image, index + 6);
        int top = BinaryAccessor.readShort(image, index + 4);
        int right = BinaryAccessor.readShort(image, index + 2);
        int bottom = BinaryAccessor.readShort(image, index);
        // y takes the smaller of top and bottom, and height their difference, so top 50 with
        // bottom 10 gives y 10 and height 40. width is right minus left and stays negative when
        // right is less than left.
        bounds = new Rectangle(left, top < bottom ? top : bottom, right - left,
                top < bottom ? bottom - top : top - bottom);
    }

    @Override
    public int getDataSize()
    {
        return 8;
    }

    @Override
    public int write(byte[] bytes, int index)
    {
        BinaryAccessor.writeRectangleShortReversed(bytes, index, bounds);
        index += 8;
        return index;
    }
}
