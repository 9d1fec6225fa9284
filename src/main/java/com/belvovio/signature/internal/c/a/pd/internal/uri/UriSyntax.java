/*
 * Provides static string tests for URL parsing: exact two-character hex pairs, single-dot and
 * double-dot path segments written plainly or percent-encoded, and membership in a list of values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.uri;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Helper methods to match characters, sequences, etc.
 */
public class UriSyntax {

    /**
     * The length test runs first, so any string whose length is not two returns false before its
     * characters are examined.
     */
    public static boolean isHexPair(String start) {
        return start.length() == 2 && CharUtils.isHexPair(start.charAt(0), start.charAt(1));
    }

    public static boolean isHexPairLower(String start) {
        return start.length() == 2 && CharUtils.isLowerHexPair(start.charAt(0), start.charAt(1));
    }

    public static boolean isSingleDot(String s) {
        return StringHelper.equals(s, ".") || StringHelper.equals(s, "%2e") || StringHelper.equals(s, "%2E");
    }

    /**
     * Only the seven exact spellings listed here are accepted.
     */
    public static boolean isDoubleDot(String s) {
        return StringHelper.equals(s, "..") || StringHelper.equals( s, ".%2e" ) || StringHelper.equals( s, ".%2E" ) || StringHelper.equals( s, "%2e." ) || StringHelper.equals( s, "%2E." ) ||
                StringHelper.equals( s, "%2e%2e" ) ||
                StringHelper.equals( s, "%2E%2E");
    }

    public static boolean matchesAny(String s, String... values) {
        for (String t : values) {
            // Returns on the first value that compares equal under this comparison mode; an empty
            // values array yields false.
            if (StringHelper.equals(s, t, (short) 5)) {
                return true;
            }
        }

        return false;
    }
}
