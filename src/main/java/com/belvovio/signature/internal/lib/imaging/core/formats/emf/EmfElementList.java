/*
 * A list adapter whose backing storage is a fresh ItemList2 passed to the superclass.
 */
package com.belvovio.signature.internal.lib.imaging.core.formats.emf;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ItemListAdapter;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class EmfElementList extends ItemListAdapter {
    private ItemList2<CloneableObject> items3 = new ItemList2<CloneableObject>();

    public EmfElementList() {
        super(new ItemList2<>());
        // Points items3 at the inherited items field, so both names refer to one list instead of
        // the list made by the field initializer.
        items3 = items;
    }
}
