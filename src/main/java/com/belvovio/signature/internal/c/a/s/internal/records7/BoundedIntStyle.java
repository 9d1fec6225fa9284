/*
 * Style record holding one int that may not exceed 63.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

public class BoundedIntStyle extends StyleBase {
    private int value;

    public BoundedIntStyle(RecordBase record) {
        super(record);
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        // Only the upper bound is checked: 63 is stored, 64 throws, and negative values such as -1
        // are accepted.
        if (value > 63) {
            throw new ArgumentOutOfRangeException("value");
        }
        this.value = value;
    }
}
