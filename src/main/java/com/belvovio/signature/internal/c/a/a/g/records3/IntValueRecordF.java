/*
 * Record holding a single mutable int; the no-argument form passes 0x14 to BaseRecord2.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class IntValueRecordF extends BaseRecord2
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

    public IntValueRecordF()
    {
        super(0x14);
    }

    public IntValueRecordF(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
