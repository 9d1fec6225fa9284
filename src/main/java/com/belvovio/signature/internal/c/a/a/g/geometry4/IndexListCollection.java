package com.belvovio.signature.internal.c.a.a.g.geometry4;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

/**
 * Represents a list of vertex sequences.
 */
@Metadata
public class IndexListCollection {
    private ItemList2<IndexList> items = new ItemList2<IndexList>();

    /**
     * Gets the specified vertex sequence.
     */
    public final IndexList getItem(int index) {
        // index must lie between 0 and getCount() - 1.
        return items.get_Item(index);
    }

    /**
     * Gets the vertex sequences count.
     */
    public final int getCount() {
        return items.size();
    }
}
