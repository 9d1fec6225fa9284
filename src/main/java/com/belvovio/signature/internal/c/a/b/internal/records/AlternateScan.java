/*
 * Flag record whose code lives in the inherited low byte value and whose count is a separate field
 * capped at 63.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

public class AlternateScan extends AbstractFlagRecord {
    private int count;

    public AlternateScan(Register register) {
        super(register);
    }

    public final byte getCode() {
        return getLowByteValue();
    }

    public final void setCode(byte value) {
        setLowByteValue(value);
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        // The check runs before the assignment, so a rejected value such as 64 leaves the old
        // count in place; 63 is accepted.
        if (value > 63)
            throw new ArgumentOutOfRangeException2("value");
        count = value;
    }
}
