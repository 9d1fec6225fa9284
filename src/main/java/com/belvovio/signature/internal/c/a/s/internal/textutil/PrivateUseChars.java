package com.belvovio.signature.internal.c.a.s.internal.textutil;

// Maps characters between the U+F020..U+F0FF private-use range and their plain codes
public class PrivateUseChars {
    public static char stripPrivateUse(final char c) {
        if (isPrivateUse(c)) {
            // For example, U+F041 becomes U+0041.
            return (char) (c - '\uf000');
        }
        return c;
    }

    public static boolean isPrivateUse(final char c) {
        return c >= '\uf020' && c <= '\uf0ff';
    }

    /**
     * No range check is made. The char cast wraps, so stripPrivateUse undoes this only for inputs
     * in 0x20..0xFF.
     */
    public static char addPrivateUse(final char c) {
        return (char) (c + '\uf000');
    }
}
