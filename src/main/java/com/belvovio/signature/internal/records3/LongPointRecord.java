/*
 * Holds a pair of long coordinates, each derived by passing an int or a Size2 dimension through
 * MathUtil.abs and then TypeHelper.convertTo.
 */
package com.belvovio.signature.internal.records3;

import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class LongPointRecord extends SizedRecord
{
    public long x = 0;
    public long y = 0;

    public LongPointRecord()
    {
    }

    public LongPointRecord(int x, int y)
    {
        this.x = TypeHelper.convertTo(MathUtil.abs(x), 9);
        this.y = TypeHelper.convertTo(MathUtil.abs(y), 9);
    }

    public LongPointRecord(Size2 size)
    {
        this.x = TypeHelper.convertTo(MathUtil.abs(size.getWidth()), 9);
        this.y = TypeHelper.convertTo(MathUtil.abs(size.getHeight()), 9);
    }

    /**
     * Reports 8 bytes, four per coordinate, not the width of the Java long fields.
     */
    @Override
    public int byteSize()
    {
        return 8;
    }
}
