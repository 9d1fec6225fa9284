/*
 * Typed wrapper over the CollectionBase inner list holding TableMarker entries. get_Item routes
 * through getEntry, so untyped access also casts to TableMarker.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.compat.Collections.CollectionBase;

class EntryCollection2 extends CollectionBase {
    public EntryCollection2() {
    }

    public final void add(TableMarker entry) {
        this.getInnerList().addItem(entry);
    }

    public final TableMarker getEntry(int index) {
        return (TableMarker) this.getInnerList().get_Item(index);
    }

    @Override
    public Object get_Item(int index) {
        return this.getEntry(index);
    }
}
