/*
 * Holds two values of independent types, set once in the constructor. There are no setters, and
 * either value may be null.
 */
package com.belvovio.signature.internal.slides;

class Pair<T1, T2> {
    public Pair(T1 first, T2 second) {
        this.first = first;
        this.second = second;
    }

    private T1 first;

    public final T1 getFirst() {
        return this.first;
    }

    private T2 second;

    public final T2 getSecond() {
        return this.second;
    }

}
