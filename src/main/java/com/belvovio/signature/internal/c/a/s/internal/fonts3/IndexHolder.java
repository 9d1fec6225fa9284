/*
 * Mutable box for one int, which is 0 until setValue changes it.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class IndexHolder {
    private int value;

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
