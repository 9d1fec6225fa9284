/*
 * Wraps Character's single-char case mapping, which follows Unicode data and ignores the default
 * locale.
 */
package com.belvovio.signature.internal.dateformat.util;

public class CharCaseUtils {

    public static char toUpperInvariant(char c) {

        return Character.toUpperCase(c);
    }

    public static char toLowerInvariant(char c) {

        return Character.toLowerCase(c);
    }
}
