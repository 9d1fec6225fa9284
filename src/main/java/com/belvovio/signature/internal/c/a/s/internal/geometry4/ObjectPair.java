/*
 * Holds two StringNode values set once in the constructor; with no setters, the pair stays as
 * built.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

public class ObjectPair {
    private StringNode first;
    private StringNode second;

    public ObjectPair(StringNode first, StringNode second) {
        this.first = first;
        this.second = second;
    }

    public final StringNode getFirst() {
        return first;
    }

    public final StringNode getSecond() {
        return second;
    }
}
