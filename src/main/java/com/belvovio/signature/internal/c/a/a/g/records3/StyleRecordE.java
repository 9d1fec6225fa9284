/*
 * Record with an int value, a count and a ByteBuffers stored as brush; the no-argument form passes
 * 0x5e to AbstractRecord2. The setters store values with no link kept between count and brush.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;

public final class StyleRecordE extends AbstractRecord2
{
    private int value;

    public int getValue()
    {
        return value;
    }

    public void setValue(int val)
    {
        value = val;
    }

    private int count;

    public int getCount()
    {
        return count;
    }

    public void setCount(int val)
    {
        count = val;
    }

    private ByteBuffers brush;

    public ByteBuffers getBrush()
    {
        return brush;
    }

    public void setBrush(ByteBuffers val)
    {
        brush = val;
    }

    public StyleRecordE()
    {
        super(0x5e);
    }

    public StyleRecordE(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
