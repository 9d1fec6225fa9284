/*
 * Record whose second word can only be set to zero; the getter override just forwards to the
 * superclass.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

public class ZeroOnlyField extends BaseRecord
{
    public ZeroOnlyField(Register h)
    {
        super(h);
    }

    @Override
    public short getSecond()
    {
        return super.getSecond();

    }

    @Override
    public void setSecond(short value)
    {
        // Any nonzero value throws before the superclass setter runs, so the stored word stays as
        // it was.
        if (value != 0)
        {
            throw new ArgumentOutOfRangeException2("value");
        }
        super.setSecond(value);
    }
}
