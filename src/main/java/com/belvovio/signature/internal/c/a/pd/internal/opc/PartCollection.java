/*
 * Stores parts in a PartMap keyed by each part's name at the time it is added, with lookup by name
 * and iteration over the stored parts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opc;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.pool.PartMap;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

public class PartCollection implements GenericList2<OpcPart> {
    private final PartMap<OpcPart> partsByName;

    public PartCollection() {
        partsByName = new PartMap<OpcPart>(false);
    }

    public int getCount() {
        return partsByName.size();
    }

    public void add(OpcPart part) {
        partsByName.addItem(part.getPartName(), part);
    }

    public boolean contains(String partName) {
        return partsByName.containsKey(partName);
    }

    /**
     * Returns null for an unknown name instead of throwing.
     */
    public OpcPart getByName(String partName) {
        return partsByName.containsKey(partName) ? partsByName.get_Item(partName) : null;
    }

    public CellIterator partsIterator() {
        return partsByName.getValues().iterator();
    }

    /**
     * Both iterators walk the map's values, so parts come out in the PartMap's value order.
     */
    @Override
    public IEnumerator2<OpcPart> iterator() {
        return partsByName.getValues().iterator();
    }
}
