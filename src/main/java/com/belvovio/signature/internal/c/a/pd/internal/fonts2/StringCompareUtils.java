/*
 * Turns string comparisons into boolean or ordering results: region equality and case-insensitive
 * equality through StringHelper, and ordering through the invariant culture's CompareInfo.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts2;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class StringCompareUtils {
    private StringCompareUtils() {
    }

    public static boolean regionMatches(String first, int firstIndex, String second, int secondIndex, int length) {
        return StringHelper.compareRegion(first, firstIndex, second, secondIndex, length) == 0;
    }

    public static boolean equalsIgnoreCase(String first, String second) {
        return StringHelper.compareIgnoreCase(first, second, true) == 0;
    }

    public static int compareStrings(String first, String second) {
        // The ordering comes from the invariant culture regardless of the current thread's
        // culture.
        return CultureInfo2.getInvariantCulture().getCompareInfo().compare(first, second, 536870912L);
    }
}
