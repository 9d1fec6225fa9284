/*
 * Holds a list of ViewportTableRecord objects with a SymbolTable header. deepClone builds a new
 * collection, copies the record references into it through addItems and deep-clones only the
 * header, so the clone and the source share the records but not the header.
 */
package com.belvovio.signature.internal.c.a.i.internal.database;

import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.SymbolTable;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.ViewportTableRecord;

import java.util.Collections;
import java.util.List;

public class EntryCollection extends com.belvovio.signature.internal.c.a.i.NonGenericList implements DeepCloneable {
    private final List<ViewportTableRecord> items;

    public EntryCollection() {
        super(new com.belvovio.signature.internal.c.a.i.system.collections.Generic.List<ViewportTableRecord>());
        items = getList();
        header = new SymbolTable();
    }

    @Override
    public final Object deepClone() {
        EntryCollection clone = new EntryCollection();
        clone.addItems(items.toArray(new ViewportTableRecord[0]));
        clone.header = (SymbolTable) header.deepClone();

        return clone;
    }

    public final void addItems(ViewportTableRecord[] values) {
        // Appends the array's elements in order; an empty array adds nothing.
        Collections.addAll(items, values);
    }

    private SymbolTable header;

    public final SymbolTable getHeader() {
        return header;
    }

    public final void setHeader(SymbolTable value) {
        header = value;
    }
}
