/*
 * Keeps an ordered list of UCS records with a symbol table header inside a ListWrapper. The
 * constructor aliases the wrapper's list, and deepClone creates a new collection that shares the
 * record references while deep-cloning the header.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf;

import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.SymbolTableEntry;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.UcsRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.PathSource;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ListWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public class ViewCollection extends ListWrapper implements PathSource {
    private final ObjectList<UcsRecord> entities;

    public ViewCollection() {
        super(new ObjectList());
        // Same list object given to the superclass, so records added here are what the wrapper
        // exposes.
        this.entities = (ObjectList) getList();
        this.header = new SymbolTableEntry();
    }

    private SymbolTableEntry header;

    public final SymbolTableEntry getHeader() {
        return header;
    }

    public final void setHeader(SymbolTableEntry value) {
        header = value;
    }

    @Override
    public final Object deepClone() {
        ViewCollection result = new ViewCollection();
        // Records are shared by reference; only the header below is cloned.
        result.addItems(this.entities.toArray(new UcsRecord[0]));
        result.header = (SymbolTableEntry) this.header.deepClone();
        return result;
    }


    public final void addItems(UcsRecord[] values) {
        // Appends in array order after existing records; duplicates are kept.
        this.entities.addRange(ArrayUtils.asList(values));
    }

}
