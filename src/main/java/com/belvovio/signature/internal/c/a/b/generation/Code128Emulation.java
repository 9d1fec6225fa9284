/*
 * Maps each emulation constant to a fixed integer code.
 */
package com.belvovio.signature.internal.c.a.b.generation;

/**
 * Enumerates the Code128Emulation
 */
public enum Code128Emulation {
    NONE(0),
    CODE_903(903),
    CODE_904(904),
    CODE_905(905);
    private final int value;

    Code128Emulation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code matches; an
     * unknown code such as 906 returns NONE instead of throwing.
     */
    public static Code128Emulation valueOf(int code) {
        for (Code128Emulation value : Code128Emulation.values()) {
            if (value.getValue() == code) {
                return value;
            }
        }
        return NONE;
    }
}
