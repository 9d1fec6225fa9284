/*
 * Adds a settable float array to ValueArrayRecord; getValues2 returns the same array reference
 * that setValues2 stored.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public final class FloatArray extends ValueArrayRecord
{
    private float[] values2;

    // elements values
    public final float[] getValues2()
    {
        return this.values2;
    }

    public final void setValues2(float[] value)
    {
        this.values2 = value;
    }
}
