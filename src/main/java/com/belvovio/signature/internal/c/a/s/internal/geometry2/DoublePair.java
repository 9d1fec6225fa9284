/*
 * Immutable pair of doubles: both fields are final, and copy builds a new pair from the same
 * values, which cloneT returns.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;

public final class DoublePair implements IGenericCloneable {
    private final double first;

    public double getFirst() {
        return first;
    }

    private final double second;

    public double getSecond() {
        return second;
    }

    public DoublePair(double first, double second) {
        this.first = first;
        this.second = second;
    }

    public DoublePair copy() {
        return new DoublePair(first, second);
    }

    @Override
    public Object cloneT() {
        return this.copy();
    }
}
