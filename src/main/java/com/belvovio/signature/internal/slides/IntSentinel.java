/*
 * Wraps a mutable int in which -1 and -2 are marker values, tested by isNone and isUnset; the
 * no-argument constructor starts at -2.
 */
package com.belvovio.signature.internal.slides;

class IntSentinel {
    private int value;

    public final boolean isNone() {
        return value == -1;
    }

    public final boolean isUnset() {
        return this.value == -2;
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public IntSentinel(int value) {
        this.value = value;
    }

    public IntSentinel() {
        this(-2);
    }
}
