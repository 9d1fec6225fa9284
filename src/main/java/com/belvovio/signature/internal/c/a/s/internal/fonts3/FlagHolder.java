/*
 * Holds a boolean, false unless given to the constructor, with read-only access.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class FlagHolder {
    private boolean value = false;

    public FlagHolder() {
    }

    public FlagHolder(boolean value) {
        this.value = value;

    }

    public final boolean getValue() {
        return value;
    }
}
