/*
 * A CollectionBase whose entries are FontPair objects, added and read through typed accessors.
 * Only code in this package can construct one.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.CollectionBase;

public class FontEntryCollection extends CollectionBase {
    FontEntryCollection() {
    }

    public final void addEntry(FontPair entry) {
        this.getInnerList().addItem(entry);
    }

    public final FontPair getEntry(int index) {
        return (FontPair) this.getInnerList().get_Item(index);
    }

    /**
     * The untyped indexer goes through getEntry, so the same cast and index rules apply.
     */
    @Override
    public Object get_Item(int index) {
        return this.getEntry(index);
    }
}
