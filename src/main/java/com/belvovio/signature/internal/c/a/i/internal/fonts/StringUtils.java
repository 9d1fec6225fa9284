/*
 * Thin wrappers that turn StringFormatter and invariant-culture comparisons into a boolean or an
 * ordering sign.
 */
package com.belvovio.signature.internal.c.a.i.internal.fonts;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

public final class StringUtils {
    public static boolean regionMatches(String str, int offset, String other, int start, int num) {
        return StringFormatter.compareRegion(str, offset, other, start, num) == 0;
    }

    public static boolean equalsIgnoreCase(String s1, String s2) {
        // Passing true asks StringFormatter for a case-insensitive comparison; a result of 0
        // counts as equal.
        return StringFormatter.compare(s1, s2, true) == 0;
    }

    public static int compareOrdinal(String left, String right) {
        // Compares with the invariant culture's CompareInfo and passes the option flag 536870912
        // unchanged; the sign of the result orders the strings.
        return CultureInfo2.getInvariantCulture().getCompareInfo().compare(left, right, 536870912L);
    }

    private StringUtils() {
    }
}
