/*
 * Mutable int holder extending Base; the value defaults to 0 until setValue is called.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class IntValueBox extends Base {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
