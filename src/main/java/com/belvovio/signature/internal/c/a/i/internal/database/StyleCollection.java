/*
 * Stores UcsTableRecord items in the base list along with a SymbolTable header. deepClone copies
 * the items into a fresh collection through addItems without calling deepClone on them, and
 * replaces the clone's new header with a deep clone of this one, so header edits on either side
 * stay separate.
 */
package com.belvovio.signature.internal.c.a.i.internal.database;

import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.SymbolTable;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.UcsTableRecord;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class StyleCollection extends com.belvovio.signature.internal.c.a.i.NonGenericList implements DeepCloneable {
    private final List<UcsTableRecord> items;

    public StyleCollection() {
        super(new List<UcsTableRecord>());
        items = (List<UcsTableRecord>) getList();
        // A header exists from construction; deepClone needs a non-null header because it calls
        // header.deepClone().
        header = new SymbolTable();
    }

    /**
     The table header
    */
    private SymbolTable header;

    public final SymbolTable getHeader() {
        return header;
    }

    public final void setHeader(SymbolTable value) {
        header = value;
    }

    @Override
    public final Object deepClone() {
        StyleCollection clone = new StyleCollection();
        clone.addItems(items.toArray(new UcsTableRecord[0]));
        clone.header = (SymbolTable) header.deepClone();

        return clone;
    }

    public final void addItems(UcsTableRecord[] objects) {
        items.addRange(objects);
    }

}
