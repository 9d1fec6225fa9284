package com.belvovio.signature.internal.c.a.d;

/**
 * UNDEFINED is 0x80000000, which equals Integer.MIN_VALUE, the unset value TextDirection checks
 * for.
 */
public final class TextDirectionValue {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 0x01;
    public static final int UNDEFINED = 0x80000000;

    // Hide the default constructor to prevent instantiation.
    private TextDirectionValue() {
    }
}
