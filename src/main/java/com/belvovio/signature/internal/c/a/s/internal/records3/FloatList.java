/*
 * Keeps a float array together with a separate count; setValues does not update the count, so
 * callers set both to keep them consistent.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

/**
 * Float array container
 */
public class FloatList extends RecordBase
{
    private float[] resource;

    /**
     * Gets the float array
     */
    public final float[] getValues()
    {
        return this.resource;
    }

    public final void setValues(float[] value)
    {
        this.resource = value;
    }

    private int totalCount;

    public final int getCount()
    {
        return this.totalCount;
    }

    public final void setCount(int value)
    {
        this.totalCount = value;
    }
}
