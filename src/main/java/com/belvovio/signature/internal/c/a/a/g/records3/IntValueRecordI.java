/*
 * Direct BaseRecord subtype holding one mutable int; the no-argument form passes 0x28 to
 * BaseRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class IntValueRecordI extends BaseRecord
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

    public IntValueRecordI()
    {
        super(0x28);
    }

    public IntValueRecordI(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
