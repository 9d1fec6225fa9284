/*
 * Abstract holder of two independently typed item lists, each starting empty, plus a capacity
 * starting at 1 and an unfrozen flag.
 */
package com.belvovio.signature.internal.engine.core.runtime.drawing.graphics;

import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public abstract class PairedCollection<S, G> implements Tracked {
    protected ItemList<S> firstItems;
    protected ItemList<G> secondItems;
    protected int capacity;
    protected boolean frozen;


    public PairedCollection() {
        firstItems = new ItemList2<S>();
        secondItems = new ItemList2<G>();
        frozen = false;
        capacity = 1;
    }


    /**
     * Returns the list field itself, so callers' changes affect this collection.
     */
    public final ItemList<S> getFirstItems() {
        return firstItems;
    }


    public final ItemList<G> getSecondItems() {
        return secondItems;
    }
}
