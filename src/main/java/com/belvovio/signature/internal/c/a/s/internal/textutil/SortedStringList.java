/*
 * Sorted string list whose ordering is fixed at construction: ordinal and case-sensitive by
 * default, or case-insensitive.
 */
package com.belvovio.signature.internal.c.a.s.internal.textutil;

import com.belvovio.signature.internal.slides.Collections.SortedList;

public class SortedStringList extends SortedList {
    public SortedStringList() {
        this(true);
    }

    public SortedStringList(final boolean b) {
        // true selects OrdinalComparer and false selects IgnoreCaseComparer.
        super(b ? OrdinalComparer.instance : IgnoreCaseComparer.instance);
    }
}
