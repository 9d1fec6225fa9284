/*
 * ObjectBase record holding flags and an int array with its count.
 */
package com.belvovio.signature.internal.metafile.records2;

public final class IntArrayRecord extends ObjectBase
{
    private int flags;
    private int count;
    private int[] values;

    public final void setFlags(int value)
    {
        this.flags = value;
    }

    public final int getCount()
    {
        return this.count;
    }

    public final void setCount(int value)
    {
        this.count = value;
    }

    public final void setValues(int[] value)
    {
        this.values = value;
        // Keeps count equal to the array length. A null array throws NullPointerException at this
        // line.
        this.count = value.length;
    }
}
