/*
 * Record holding one mutable int; the no-argument form passes 0x11 to BaseRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class DefaultValueRecord extends BaseRecord
{
    /**
     * Starts at 1 under either constructor, because the field initializer runs after the
     * superclass constructor.
     */
    private int value = 1;

    public int getValue()
    {
        return value;
    }

    public void setValue(int val)
    {
        value = val;
    }

    public DefaultValueRecord()
    {
        super(0x11);
    }

    public DefaultValueRecord(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
