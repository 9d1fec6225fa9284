/*
 * Singleton comparator that orders strings by ordinal character codes, case-sensitively, by
 * delegating to StringHelper.compareOrdinal.
 */
package com.belvovio.signature.internal.c.a.s.internal.textutil;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Comparator;

public class OrdinalComparer implements Comparator {
    public static final Comparator instance = new OrdinalComparer();

    private OrdinalComparer() {
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        // Arguments are cast to String, so non-string arguments throw ClassCastException.
        return StringHelper.compareOrdinal((String) o, (String) o2);
    }
}
