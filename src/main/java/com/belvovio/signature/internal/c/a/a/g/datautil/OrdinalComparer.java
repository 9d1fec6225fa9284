/*
 * Comparator that casts both arguments to String and orders them with StringUtils.compareOrdinal;
 * a single shared instance is exposed.
 */
package com.belvovio.signature.internal.c.a.a.g.datautil;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

import java.util.Comparator;

public class OrdinalComparer implements Comparator {
    public final static Comparator instance = new OrdinalComparer();

    private OrdinalComparer() {
    }

    @Override
    public int compare(final Object x, final Object y) {
        return StringUtils.compareOrdinal((String) x, (String) y);
    }
}
