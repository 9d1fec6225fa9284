/*
 * Keeps an ordered list of viewport table records with a symbol table header inside a ListWrapper.
 * Unlike the sibling collections it holds the list through the plain List interface and adds with
 * Collections.addAll; deepClone shares record references and deep-clones the header.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf;

import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.SymbolTableEntry;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.ViewportTableRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.PathSource;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ListWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Collections;
import java.util.List;

public class StyleCollection extends ListWrapper implements PathSource {
    /**
     * Same object as the wrapper's list, held through the List interface.
     */
    private final List<ViewportTableRecord> entities;

    public StyleCollection() {
        super(new ObjectList());
        this.entities = (ObjectList<ViewportTableRecord>) getList();
        this.header = new SymbolTableEntry();
    }

    @Override
    public final Object deepClone() {
        StyleCollection result = new StyleCollection();
        // Records are copied by reference into the new collection.
        result.addItems(this.entities.toArray(new ViewportTableRecord[0]));
        result.header = (SymbolTableEntry) this.header.deepClone();
        return result;
    }


    public final void addItems(ViewportTableRecord[] values) {
        // Appends each element in array order; a null array throws NullPointerException.
        Collections.addAll(this.entities, values);
    }

    private SymbolTableEntry header;

    public final SymbolTableEntry getHeader() {
        return header;
    }

    public final void setHeader(SymbolTableEntry value) {
        header = value;
    }

}
