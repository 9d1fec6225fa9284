/*
 * Record holding a single mutable int, built only from an existing record.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class IntValueRecordC extends BaseRecord2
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

    public IntValueRecordC(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
