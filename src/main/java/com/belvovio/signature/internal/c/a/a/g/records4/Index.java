/*
 * Primitive holding a single int value, so a Fill2 can carry it.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Index extends Primitive {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
