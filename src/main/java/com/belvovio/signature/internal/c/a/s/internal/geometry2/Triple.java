/*
 * Holds three doubles. copy and cloneT return a new Triple with the same values, and zero builds a
 * fresh all-zero instance on each call, so callers never share one.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;

public final class Triple implements IGenericCloneable {
    private double first;
    private double second;
    private double third;

    public Triple(double first, double second, double third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final Triple copy() {
        return new Triple(first, second, third);
    }

    @Override
    public Object cloneT() {
        return copy();
    }

    public static Triple zero() {
        return new Triple(0.0, 0.0, 0.0);
    }
}
