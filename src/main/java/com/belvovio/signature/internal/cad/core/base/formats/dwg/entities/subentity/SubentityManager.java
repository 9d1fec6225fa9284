/*
 * Keeps a list of integer element handles for an owned object. The constructor passes
 * DwgObjectType.ACDBPERSSUBENTMANAGER to setOwner and installs an empty list, so getElementHandles
 * returns a non-null list unless setElementHandles is given null.
 */
package com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.subentity;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class SubentityManager extends OwnedObjectEntity {
    private ItemList2<Integer> elementHandles;

    public SubentityManager() {
        this.setOwner(DwgObjectType.ACDBPERSSUBENTMANAGER);
        this.setElementHandles(new ItemList2<Integer>());
    }

    public final ItemList2<Integer> getElementHandles() {
        // Returns the live list, not a copy.
        return elementHandles;
    }

    public final void setElementHandles(ItemList2<Integer> elementHandles) {
        this.elementHandles = elementHandles;
    }

    /// <summary>
    /// Gets the type code of this object.
    /// </summary>
    @Override
    public int getTypeCode() {
        return 116;
    }
}
