/*
 * Holds three values of independent types, set once in the constructor. There are no setters, and
 * any of them may be null.
 */
package com.belvovio.signature.internal.slides;

class Triple<T1, T2, T3> {
    public Triple(T1 first, T2 second, T3 third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    private T1 first;

    public final T1 getFirst() {
        return this.first;
    }

    private T2 second;

    public final T2 getSecond() {
        return this.second;
    }

    private T3 third;

    public final T3 getThird() {
        return this.third;
    }
}
