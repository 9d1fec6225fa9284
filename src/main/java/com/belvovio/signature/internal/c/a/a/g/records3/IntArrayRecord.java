/*
 * Record with three independent ints and an int array, built only from an existing record. The
 * array is stored and returned by reference, so edits a caller makes show through.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class IntArrayRecord extends BaseRecord3
{
    private int first;

    public int getFirst()
    {
        return first;
    }

    public void setFirst(int val)
    {
        first = val;
    }

    private int second;

    public int getSecond()
    {
        return second;
    }

    public void setSecond(int val)
    {
        second = val;
    }

    private int third;

    public int getThird()
    {
        return third;
    }

    public void setThird(int val)
    {
        third = val;
    }

    private int[] values;

    public int[] getValues()
    {
        return values;
    }

    public void setValues(int[] val)
    {
        values = val;
    }

    public IntArrayRecord(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
