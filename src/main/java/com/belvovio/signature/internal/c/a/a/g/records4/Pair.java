/*
 * Element2 linking two Node2 values, first and second, with an int key. The key has a setter but
 * no getter here, and both nodes start null.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Pair extends Element2 {
    private Node2 first;
    private Node2 second;
    private int key;

    public Pair() {
    }

    public void setKey(int value) {
        key = value;
    }

    public Node2 getFirst() {
        return first;
    }

    public void setFirst(Node2 value) {
        first = value;
    }

    public Node2 getSecond() {
        return second;
    }

    public void setSecond(Node2 value) {
        second = value;
    }
}
