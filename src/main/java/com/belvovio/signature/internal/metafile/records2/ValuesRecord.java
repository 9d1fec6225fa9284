/*
 * ObjectBase record holding a float array and a count. setValues leaves count unchanged, so
 * callers keep the two in step.
 */
package com.belvovio.signature.internal.metafile.records2;

public class ValuesRecord extends ObjectBase
{
    private float[] values;
    private int count;

    public final float[] getValues()
    {
        return this.values;
    }

    public final void setValues(float[] value)
    {
        this.values = value;
    }

    public final int getCount()
    {
        return this.count;
    }

    public final void setCount(int value)
    {
        this.count = value;
    }
}
