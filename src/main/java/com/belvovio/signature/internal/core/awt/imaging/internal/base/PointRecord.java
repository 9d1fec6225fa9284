/*
 * Base for records whose data is one point stored as two shorts, y first and then x, in 4 bytes;
 * subclasses supply the type and any drawing.
 */
package com.belvovio.signature.internal.core.awt.imaging.internal.base;

import com.belvovio.signature.internal.core.awt.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.core.awt.imaging.internal.io.BinaryAccessor;

import java.awt.Point;
import java.io.IOException;

public abstract class PointRecord extends Record
{
    /**
     * Null until read runs or the public constructor sets it, and write needs it set.
     */
    protected Point location;

    protected PointRecord()
    {

    }

    public PointRecord(int x, int y)
    {
        location = new Point(x, y);
    }

    @Override
    public void read(byte[] image, int index, int limit) throws EmfException2, IOException
    {
        int x = BinaryAccessor.readShort(image, index + 2);
        int y = BinaryAccessor.readShort(image, index);
        location = new Point(x, y);
    }

    @Override
    public int getDataSize()
    {
        return 4;
    }

    @Override
    public int write(byte[] bytes, int index)
    {
        // y goes first to match read, which takes y at the start and x two bytes in; the cast
        // truncates values outside the short range.
        BinaryAccessor.writeShort(bytes, index, (short) location.y);
        index += 2;
        BinaryAccessor.writeShort(bytes, index, (short) location.x);
        index += 2;
        return index;
    }
}
