package com.belvovio.signature.internal.slides.internal.storage;

import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Comparator;

/**
 * Provides methods for comparing two names.
 */
public class NameComparator implements Comparator {
    /**
     * Compares two names: shorter names first, then by upper-cased ordinal order.
     *
     * @param x The name to compare.
     * @param y The name to compare.
     * @return The comparison result.
     */
    public final int compareNames(String x, String y) {
        // Length decides first, so "Zz" sorts before "Abc"; null names throw NullPointerException.
        int result = Int32Helper.compare(x.length(), y.length());
        if (result == 0) {
            // Upper-casing makes the order case-insensitive, so names differing only in case
            // compare equal.
            result = StringHelper.compareOrdinal(StringHelper.toUpperCase(x), StringHelper.toUpperCase(y));
        }
        return result;
    }

    @Override
    public int compare(Object x, Object y) {
        // Non-String keys throw ClassCastException.
        return compareNames((String) x, (String) y);
    }


}
