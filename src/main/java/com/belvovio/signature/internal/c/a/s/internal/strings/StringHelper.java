/*
 * Returns its argument unchanged, null included, and makes no copy.
 */
package com.belvovio.signature.internal.c.a.s.internal.strings;

public class StringHelper {
    public static String identity(String str) {
        return str;
    }
}
