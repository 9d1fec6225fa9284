/*
 * Holds three independent ints as an AbstractHeader subtype. Each accessor reads or writes one
 * field directly with no checks, so all three start at 0 until set.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

public final class ThreeIntRecord extends AbstractHeader {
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
