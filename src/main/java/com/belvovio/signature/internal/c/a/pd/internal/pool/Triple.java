/*
 * Mutable three-value holder that can convert to a Triple2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

public class Triple<T1, T2, T3> {
    private T1 first;
    private T2 second;
    private T3 third;

    public Triple(T1 first,
                  T2 second,
                  T3 third) {
        // The constructor assigns the initial values through the public setters.
        this.setFirst(first);
        this.setSecond(second);
        this.setThird(third);
    }

    public T1 getFirst() {
        return first;
    }

    public void setFirst(T1 value) {
        first = value;
    }

    public T2 getSecond() {
        return second;
    }

    public void setSecond(T2 value) {
        second = value;
    }

    public T3 getThird() {
        return third;
    }

    public void setThird(T3 value) {
        third = value;
    }

    public Triple2<T1, T2, T3> toTriple() {
        // Builds a new Triple2 from the current three values.
        return new Triple2<T1, T2, T3>(this.getFirst(), this.getSecond(), this.getThird());
    }
}
