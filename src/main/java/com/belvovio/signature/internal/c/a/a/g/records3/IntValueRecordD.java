/*
 * Record holding a single mutable int; the no-argument form passes 0x3a to BaseRecord2.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class IntValueRecordD extends BaseRecord2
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

    public IntValueRecordD(BaseRecord baseInstance)
    {
        super(baseInstance);
    }

    public IntValueRecordD()
    {
        super(0x3a);
    }
}
