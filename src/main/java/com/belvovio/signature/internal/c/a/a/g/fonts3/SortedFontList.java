/*
 * An ObjectCache ordered by one of two string comparers, chosen when the list is constructed.
 */
package com.belvovio.signature.internal.c.a.a.g.fonts3;

import com.belvovio.signature.internal.imaging.codec.collections.ObjectCache;

public class SortedFontList extends ObjectCache {
    public SortedFontList() {
        this(true);
    }

    /**
     * True, which the no-argument constructor passes, selects the ordinal ignore-case comparer;
     * false selects CultureStringComparer.
     */
    public SortedFontList(boolean ignoreCase) {
        super(ignoreCase ? OrdinalIgnoreCaseComparer.INSTANCE : CultureStringComparer.INSTANCE);
    }
}
