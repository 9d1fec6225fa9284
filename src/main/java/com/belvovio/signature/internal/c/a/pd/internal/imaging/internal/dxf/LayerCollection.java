/*
 * Keeps an ordered list of view records with a symbol table header inside a ListWrapper. The
 * constructor aliases the wrapper's list, and deepClone creates a new collection that shares the
 * record references while deep-cloning the header.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf;

import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.SymbolTableEntry;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.ViewRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.PathSource;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ListWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public class LayerCollection extends ListWrapper implements PathSource {
    private final ObjectList<ViewRecord> entities;

    public LayerCollection() {
        super(new ObjectList());
        // Same list object given to the superclass, so addItems changes what the wrapper exposes.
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
        LayerCollection result = new LayerCollection();
        // Records are shared by reference; only the header below is cloned.
        result.addItems(this.entities.toArray(new ViewRecord[0]));
        result.header = (SymbolTableEntry) this.header.deepClone();
        return result;
    }


    /**
     * Appends in array order; duplicates are kept.
     */
    public final void addItems(ViewRecord[] values) {
        this.entities.addRange(ArrayUtils.asList(values));
    }

}
