/*
 * Record whose second word may only be set to zero; any other value throws before the base setter
 * runs.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

public class ZeroShortRecord extends BaseRecord {
    public ZeroShortRecord(Register register) {
        super(register);
    }

    @Override
    public short getSecond() {
        return super.getSecond();
    }

    @Override
    public void setSecond(short value) {
        if (value != 0)
            throw new ArgumentOutOfRangeException2("value");
        super.setSecond(value);
    }
}
