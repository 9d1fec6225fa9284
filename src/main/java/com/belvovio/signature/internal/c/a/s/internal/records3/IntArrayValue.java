/*
 * Holds one int array as a record value; the getter returns exactly the reference the setter last
 * stored, or null before any set.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public final class IntArrayValue extends ValueArrayRecord
{
    private int[] values;
    
    public final int[] getValues3()
    {
        return this.values;
    }
    
    public final void setValues(final int[] value)
    {
        this.values = value;
    }
    
    public IntArrayValue()
    {
    }
}
