/*
 * Comparator that orders objects as strings by delegating to StringUtils' ordinal ignore-case
 * comparison, exposed as one shared instance.
 */
package com.belvovio.signature.internal.c.a.a.g.fonts3;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

import java.util.Comparator;

public class OrdinalIgnoreCaseComparer implements Comparator {
    public static final Comparator INSTANCE = new OrdinalIgnoreCaseComparer();

    private OrdinalIgnoreCaseComparer() {
    }

    @Override
    public final int compare(Object x, Object y) {
        // Arguments that are not String fail the cast with ClassCastException.
        return StringUtils.compareOrdinalIgnoreCase((String) x, (String) y);
    }
}
