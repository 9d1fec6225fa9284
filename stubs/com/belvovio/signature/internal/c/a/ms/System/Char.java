// Stand-in for the embedded .NET-style runtime's System.Char, on java.lang.Character.
package com.belvovio.signature.internal.c.a.ms.System;

/** Character classification. */
public final class Char {
    private Char() {
    }

    /** True for a Unicode decimal digit (category Nd). */
    public static boolean isDigit(char c) {
        return Character.isDigit(c);
    }
}
