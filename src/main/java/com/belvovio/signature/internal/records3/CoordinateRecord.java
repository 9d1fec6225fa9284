/*
 * Stores a width and height pair as two long fields, filled from a Size2 after each dimension
 * passes through MathUtil.abs and TypeHelper.convertTo.
 */
package com.belvovio.signature.internal.records3;

import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class CoordinateRecord extends SizedRecord
{
    public long originX = 0;
    public long originY = 0;

    public CoordinateRecord()
    {
    }

    public CoordinateRecord(Size2 size)
    {
        this.originX = TypeHelper.convertTo(MathUtil.abs(size.getWidth()), 9);
        this.originY = TypeHelper.convertTo(MathUtil.abs(size.getHeight()), 9);
    }

    /**
     * byteSize counts four bytes per coordinate, not the width of a Java long.
     */
    @Override
    public int byteSize()
    {
        return 8;
    }
}
