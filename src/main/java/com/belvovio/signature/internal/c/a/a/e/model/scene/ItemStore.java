/*
 * Wraps one list of VertexIndex entries, created empty per instance; getItems returns that list
 * itself, so callers fill it in place.
 */
package com.belvovio.signature.internal.c.a.a.e.model.scene;

import com.belvovio.signature.internal.imaging.engine.core.formats.model.geometry.indices.VertexIndex;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class ItemStore {
    public final ItemList2<VertexIndex> getItems() {
        return items;
    }

    private ItemList2<VertexIndex> items;
{
    items = new ItemList2<VertexIndex>();
}
}
