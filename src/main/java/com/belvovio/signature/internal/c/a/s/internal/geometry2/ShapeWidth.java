/*
 * Wraps a single bounded double. The constructor calls the setter, so an out-of-range value fails
 * at construction with ArgumentOutOfRangeException, and copy passes the same value through that
 * check again.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

public final class ShapeWidth extends ShapeCopyable {
    private double value;

    public final double getValue() {
        return value;
    }

    public final void setValue(double value) {
        // accepted range is 25000 to 400000 inclusive
        if (value < 25000.0 || value > 400000.0) {
            throw new ArgumentOutOfRangeException("value");
        }
        this.value = value;
    }

    public ShapeWidth(double value) {
        setValue(value);
    }

    @Override
    public ShapeCopyable copy() {
        return new ShapeWidth(value);
    }
    
    @Override
    public Object cloneT() {
        return this.copy();
    }
}
