/*
 * Mutable triple of ints, each with its own getter and setter and no validation, so any values,
 * negatives included, are kept as given.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public final class IntTripleRecord extends AbstractShape {
    private int first;
    private int second;
    private int third;

    public final int getFirst() {
        return first;
    }

    public final void setFirst(int value) {
        first = value;
    }

    public final int getSecond() {
        return second;
    }

    public final void setSecond(int value) {
        second = value;
    }

    public final int getThird() {
        return third;
    }

    public final void setThird(int value) {
        third = value;
    }
}
