/*
 * String helpers: a null-or-empty check, an ordering test and case-insensitive equality delegated
 * to StringEqualityHelper. It also holds static character and byte arrays built once at class
 * load.
 */
package com.belvovio.signature.internal.c.a.s.internal.textutil;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class StringUtils {
    private static final char[] semicolons;
    private static final char[] commas;
    private static final char[] hexDigits;
    public static final byte[] emptyBytes;

    public static boolean hasContent(final String s) {
        return s != null && s.length() > 0;
    }

    /**
     * Returns true when the first string sorts at or after the second. With b set, both are
     * lowercased first, so "B" against "a" compares "b" with "a" and yields true.
     */
    public static boolean isAtLeast(String lowerInvariant, String lowerInvariant2, final boolean b) {
        if (b) {
            lowerInvariant = StringHelper.toLowerInvariant(lowerInvariant);
            lowerInvariant2 = StringHelper.toLowerInvariant(lowerInvariant2);
        }
        return StringHelper.compare(lowerInvariant, lowerInvariant2) >= 0;
    }

    public static boolean equalsIgnoreCase(final String s, final String s2) {
        return StringEqualityHelper.equalsIgnoreCase(s, s2);
    }

    static {
        semicolons = new char[]{';'};
        commas = new char[]{','};
        hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // A single shared zero-length byte array, created once when the class loads.
        emptyBytes = new byte[0];
    }
}
