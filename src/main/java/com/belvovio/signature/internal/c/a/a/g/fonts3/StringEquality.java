/*
 * Tests two strings for equality ignoring case, by checking that StringUtils.compare with its
 * ignore-case flag returns 0.
 */
package com.belvovio.signature.internal.c.a.a.g.fonts3;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class StringEquality {
    public static boolean equalsIgnoreCase(String a, String b) {
        return StringUtils.compare(a, b, true) == 0;
    }
}
