package com.belvovio.signature.internal.c.a.a.g.image;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * String Comparer.
 *
 */
public final class StringComparer {
    /**
     * Compares object for equality ignoring the case.
     *
     * @param string1
     *            The first object to compare.
     * @param string2
     *            The second object to compare.
     * @return True, if objects are equal, otherwise false.
     */
    public static boolean equalsIgnoreCase(String string1, String string2) {
        // The strings count as equal only when the ignore-case comparison returns exactly zero.
        return StringUtils.compareIgnoreCase(string1, string2, true) == 0;
    }
}
