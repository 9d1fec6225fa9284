/*
 * Tests a string against a list of alternatives and stops at the first hit. matchesAnyIgnoreCase
 * compares without regard to case, and equalsAny compares ordinally; passing no variants gives
 * false.
 */
package com.belvovio.signature.internal.css.values;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class KeywordMatcher {

    public static boolean matchesAnyIgnoreCase(String value, String... variants) {

        for (String s : variants) {
            if (StringHelper.equalsIgnoreCase(value, s, (short) 5)) {
                return true;
            }
        }
        return false;
    }

    public static boolean equalsAny(String value, String... variants) {

        for (String s : variants) {
            if (StringHelper.equalsOrdinal(value, s)) {
                return true;
            }
        }
        return false;
    }

}
