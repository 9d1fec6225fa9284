/*
 * Keeps ViewEntry items in the base list together with a SymbolTable header that the constructor
 * always creates. deepClone puts the current items into a new collection through addItems without
 * calling deepClone on them, and gives the new collection a deep clone of the header.
 */
package com.belvovio.signature.internal.c.a.i.internal.database;

import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.SymbolTable;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.ViewEntry;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class IndexCollection extends com.belvovio.signature.internal.c.a.i.NonGenericList implements DeepCloneable {
    private final List<ViewEntry> items;

    public IndexCollection() {
        super(new List<ViewEntry>());
        items = (List<ViewEntry>) getList();
        header = new SymbolTable();
    }

    private SymbolTable header;

    public final SymbolTable getHeader() {
        return header;
    }

    public final void setHeader(SymbolTable value) {
        header = value;
    }

    @Override
    public final Object deepClone() {
        IndexCollection clone = new IndexCollection();
        clone.addItems(items.toArray(new ViewEntry[0]));
        clone.header = (SymbolTable) header.deepClone();

        return clone;
    }

    public final void addItems(ViewEntry[] objects) {
        // addRange appends the whole array after the existing items.
        items.addRange(objects);
    }
}
