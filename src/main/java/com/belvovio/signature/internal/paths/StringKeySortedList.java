/*
 * Sorted list keyed by strings whose comparator is chosen at construction: case-insensitive by
 * default, ordinal when ignoreCase is false, or one the caller supplies.
 */
package com.belvovio.signature.internal.paths;

import com.belvovio.signature.internal.compat.runtime.shared.Collections.Generic.SortedList;

import java.util.Comparator;

public class StringKeySortedList<TValue> extends SortedList<String, TValue> {
    public StringKeySortedList() {
        this(true);
    }

    public StringKeySortedList(boolean ignoreCase) {
        super(ignoreCase ? IgnoreCaseComparer.IGNORE_CASE : OrdinalStringComparer.ORDINAL);
    }

    public StringKeySortedList(Comparator<String> comparator) {
        super(comparator);
    }
}
