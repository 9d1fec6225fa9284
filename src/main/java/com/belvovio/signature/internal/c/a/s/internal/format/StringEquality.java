/*
 * Compares two strings while ignoring case and reports them equal when the comparison result is
 * zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.format;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class StringEquality {
    public static boolean equalsIgnoreCase(String a, String b) {
        return StringHelper.compare(a, b, true) == 0;
    }
}
