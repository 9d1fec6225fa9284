/*
 * Typed list of ValueHolder entries over the CollectionBase inner list; get_Item goes through
 * getEntry, so it returns the same cast entry.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.CollectionBase;

class EntryCollection extends CollectionBase {
    public final ValueHolder getEntry(int index) {
        return (ValueHolder) getInnerList().get_Item(index);
    }

    public final void addEntry(ValueHolder entry) {
        getInnerList().addItem(entry);
    }

    @Override
    public Object get_Item(int index) {
        return getEntry(index);
    }

    public EntryCollection() {
    }
}
