/*
 * Mutable two-value holder with a conversion to Tuple2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

public class Pair<T1, T2> {

    private T1 first;
    private T2 second;

    public Pair(
            T1 first,
            T2 second
    ) {
        // The constructor goes through the setters, so a subclass that overrides them also sees
        // the initial values.
        this.setFirst(first);
        this.setSecond(second);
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

    public Tuple2<T1, T2> toTuple() {
        // Builds a new Tuple2 from the current values. Later changes to this pair do not reach
        // that tuple's fields.
        return new Tuple2<T1, T2>(
                this.getFirst(),
                this.getSecond()
        );
    }

}
