/*
 * Mutable four-value holder that can convert to a Quadruple2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

public class Quadruple<T1, T2, T3, T4> {
    private T1 first;
    private T2 second;
    private T3 third;
    private T4 fourth;

    public Quadruple(
            T1 first,
            T2 second,
            T3 third,
            T4 fourth
    ) {
        // The constructor goes through the setters, which are final, so the stored values are
        // exactly the arguments.
        this.setFirst(first);
        this.setSecond(second);
        this.setThird(third);
        this.setFourth(fourth);
    }

    public final T1 getFirst() {
        return first;
    }

    public final void setFirst(T1 value) {
        first = value;
    }

    public final T2 getSecond() {
        return second;
    }

    public final void setSecond(T2 value) {
        second = value;
    }

    public final T3 getThird() {
        return third;
    }

    public final void setThird(T3 value) {
        third = value;
    }

    public final T4 getFourth() {
        return fourth;
    }

    public final void setFourth(T4 value) {
        fourth = value;
    }

    public final Quadruple2<T1, T2, T3, T4> toTriple() {
        // Builds a new Quadruple2 from the current four values.
        return new Quadruple2<T1, T2, T3, T4>(
                this.getFirst(),
                this.getSecond(),
                this.getThird(),
                this.getFourth()
        );
    }
}
