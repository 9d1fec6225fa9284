package com.belvovio.signature.internal.c.a.a.g.datautil;

import com.belvovio.signature.internal.imaging.codec.collections.ObjectCache;

/**
 * Sorted string-keyed collection; the comparer picked here sets key order and key equality.
 */
public class StringSortedList extends ObjectCache {
    /**
     * Creates a list that compares its keys ordinally.
     */
    public StringSortedList() {
        this(true);
    }

    /**
     * Creates a list that compares its keys either ordinally or ignoring case.
     *
     * @param caseSensitive Whether the comparison is case sensitive
     */
    public StringSortedList(final boolean caseSensitive) {
        // True keeps exact ordinal order; false treats keys that differ only in case as equal.
        super(caseSensitive ? OrdinalComparer.instance : IgnoreCaseComparer.instance);
    }
}
