/*
 * Holds an int fixed at construction and limited to 1..32767; the no-argument constructor uses 1,
 * and any other value outside the range throws ArgumentOutOfRangeException.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

/**
 * A count restricted to the range 1 to 32767.
 */
public class BoundedCount {
    private int count;

    public BoundedCount() {
        this.setCount(1);
    }

    public BoundedCount(int value) {
        this.setCount(value);
    }

    public int getCount() {
        return count;
    }

    /**
     * Private, so the range check runs only from the constructors.
     */
    private void setCount(int value) {
        if (value >= 1 && value <= 0x7fff) {
            count = value;
        } else {
            throw new ArgumentOutOfRangeException("value");
        }
    }
}
