package com.belvovio.signature.internal.c.a.a.g.geometry4;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

/**
 * Represents a list of vertex indices.
 */
@Metadata
public class IndexList {
    /**
     * Gets the vertex indices.
     */
    public final ItemList2<Integer> indices;

    /**
     * Initializes a new instance of the class.
     */
    public IndexList() {
        // Same as a capacity of zero.
        this(0);
    }

    /**
     * Initializes a new instance of the class.
     *
     * @param capacity The initial capacity.
     */
    public IndexList(int capacity) {
        // The field is final: the list object stays fixed, only its contents change.
        indices = new ItemList2<Integer>(capacity);
    }
}
