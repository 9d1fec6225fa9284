/*
 * Comparator that orders strings with StringHelper.compareOrdinal. The private constructor leaves
 * ORDINAL as the only instance, and compare casts both arguments to String, so any other type
 * raises ClassCastException.
 */
package com.belvovio.signature.internal.paths;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Comparator;

public class OrdinalStringComparer
        implements Comparator {
    private OrdinalStringComparer() {
    }

    public static final Comparator<String> ORDINAL = new OrdinalStringComparer();

    public final int compareOrdinal(String x, String y) {
        return StringHelper.compareOrdinal(x, y);
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareOrdinal((String) obj1, (String) obj2);
    }
}
