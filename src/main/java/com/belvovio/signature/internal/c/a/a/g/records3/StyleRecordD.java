/*
 * Record with an int value, a RecordHeader stored as pen, an int size, a count and a byte array,
 * built only from an existing record. count and data can only be set, and the array is kept by
 * reference rather than copied.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.c.a.a.g.records6.RecordHeader;

public final class StyleRecordD extends AbstractRecord2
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

    private RecordHeader pen;

    public RecordHeader getPen()
    {
        return pen;
    }

    public void setPen(RecordHeader val)
    {
        pen = val;
    }

    private int count;

    public void setCount(int val)
    {
        count = val;
    }

    private int size;

    public int getSize()
    {
        return size;
    }

    public void setSize(int val)
    {
        size = val;
    }

    private byte[] data;

    public void setData(byte[] val)
    {
        data = val;
    }

    public StyleRecordD(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
