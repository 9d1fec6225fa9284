/*
 * Border dash styles, each tied to a fixed integer code that getValue returns.
 */
package com.belvovio.signature.internal.c.a.b;

/**
 * Specifies the border dash style.
 */
public enum BorderDashStyle {
    /**
     * Codes run from 0 to 4 in declaration order, so each code matches its ordinal.
     */
    SOLID(0),
    DASH(1),
    DOT(2),
    DASH_DOT(3),
    DASH_DOT_DOT(4);

    private final int value;

    BorderDashStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
