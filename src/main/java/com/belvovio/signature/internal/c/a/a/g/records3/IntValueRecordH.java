/*
 * BaseRecord3 subtype holding a single mutable int, built only from an existing record.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class IntValueRecordH extends BaseRecord3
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

    public IntValueRecordH(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
