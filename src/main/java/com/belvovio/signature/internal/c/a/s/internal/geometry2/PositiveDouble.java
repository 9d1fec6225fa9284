/*
 * Wraps a double that must be greater than zero. setValue, and through it the constructor and
 * copy, throws ArgumentOutOfRangeException for zero or negative input, and cloneT returns a fresh
 * copy.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

public final class PositiveDouble extends ShapeCopyable {

    private double value;

    public final double getValue() {
        return value;
    }

    public final void setValue(double value) {
        if (value <= 0) {
            throw new ArgumentOutOfRangeException("value");
        }
        this.value = value;
    }

    public PositiveDouble(double value) {
        setValue(value);
    }

    @Override
    public ShapeCopyable copy() {
        return new PositiveDouble(value);
    }

    @Override
    public Object cloneT() {
        return copy();
    }
}
