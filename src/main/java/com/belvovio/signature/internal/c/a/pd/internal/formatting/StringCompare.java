/*
 * Boolean and ordering wrappers over StringHelper and the invariant culture's string comparer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.calendar.CultureInfo2;

public class StringCompare {
    /**
     * True only when the length characters starting at each offset compare equal.
     */
    public static boolean equalsRange(String leftText, int leftOffset, String rightText, int rightOffset, int length) {
        return StringHelper.compareRange(leftText, leftOffset, rightText, rightOffset, length) == 0;
    }

    public static boolean equalsIgnoreCase(String left, String right) {
        return StringHelper.compare(left, right, true) == 0;
    }

    /**
     * The invariant culture's comparer, with option flag 0x20000000, makes the result independent
     * of the calling thread's culture.
     */
    public static int compareInvariant(String left, String right) {
		return CultureInfo2.getInvariantCulture().getCompareInfo().compare(left, right, 0x20000000L);
    }
}
