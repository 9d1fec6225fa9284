/*
 * Bit flags for text style that can be combined, for example BOLD | ITALIC = 3. UNDEFINED is the
 * sign bit, equal to Integer.MIN_VALUE.
 */
package com.belvovio.signature.internal.c.a.d;

public final class StyleValue {
    public static final int BOLD = 0x01;
    public static final int ITALIC = 0x02;
    public static final int UNDERLINE = 0x04;
    public static final int SMALL_CAPS = 0x08;
    public static final int UNDEFINED = 0x80000000;

    // Hide the default constructor to prevent instantiation.
    private StyleValue() {
    }
}
