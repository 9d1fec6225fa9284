/*
 * Record with an int array and a separate count; the no-argument form passes 0xe to
 * AbstractRecord. Nothing here ties count to the array length.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class IntArrayRecordB extends AbstractRecord
{
    private int[] values;

    public int[] getValues()
    {
        return values;
    }

    public void setValues(int[] val)
    {
        values = val;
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

    public IntArrayRecordB()
    {
        super(0xe);
    }

    public IntArrayRecordB(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
