/*
 * Wraps a single int, read with getValue and written with setValue, defaulting to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public class IntValueNode extends AbstractRecord
{
    private int pairValue;

    /**
     * A 32-bit signed integer value
     */
    public final int getValue()
    {
        return this.pairValue;
    }

    public final void setValue(int value)
    {
        this.pairValue = value;
    }
}
