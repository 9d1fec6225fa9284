/*
 * Record carrying an int value and a byte array on top of the offset from BaseRecordC; the array
 * is kept by reference, not copied.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class ByteDataRecord extends BaseRecordC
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

    private byte[] data;

    public void setData(byte[] val)
    {
        data = val;
    }

    public ByteDataRecord(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
