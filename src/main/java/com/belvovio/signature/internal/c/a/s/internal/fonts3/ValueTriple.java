/*
 * Holds three int values, first, last and value, set once by the constructor and read back through
 * getters; nothing checks that first is at most last.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class ValueTriple {
    private final int first;
    private final int last;
    private final int value;

    public ValueTriple(int first, int last, int value) {
        this.first = first;
        this.last = last;
        this.value = value;
    }

    public final int getFirst() {
        return first;
    }

    public final int getLast() {
        return last;
    }

    public final int getValue() {
        return value;
    }
}
