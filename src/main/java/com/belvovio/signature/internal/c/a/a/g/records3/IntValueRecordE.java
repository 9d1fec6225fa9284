/*
 * Record holding a single mutable int; the no-argument form passes 0x13 to BaseRecord2.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class IntValueRecordE extends BaseRecord2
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

    public IntValueRecordE()
    {
        super(0x13);
    }

    public IntValueRecordE(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
