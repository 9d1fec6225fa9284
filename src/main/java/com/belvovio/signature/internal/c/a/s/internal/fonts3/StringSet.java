/*
 * Keeps a set of strings in a Dictionary that maps each string to itself, and iterates over the
 * dictionary's keys.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;

public class StringSet implements IGenericEnumerable<String> {
    private final Dictionary<String, String> items = new Dictionary<String, String>();
    /**
     * freeze and unfreeze only set this flag; add, clear and iterator do not read it.
     */
    private boolean frozen;

    public final void add(String item) {
        items.addItem(item, item);
    }

    public final void clear() {
        items.clear();
    }

    @Override
    public final IGenericEnumerator<String> iterator() {
        return items.getKeys().iterator();
    }

    public final void unfreeze() {
        frozen = false;
    }

    public final void freeze() {
        frozen = true;
    }
}
