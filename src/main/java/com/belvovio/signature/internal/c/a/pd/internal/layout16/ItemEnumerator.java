/*
 * Enumerates exactly one box, the one given to the constructor, adding it to the inherited item
 * list the first time that list is found exhausted. After that box has been passed, hasNext is
 * false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout16;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class ItemEnumerator extends ItemEnumeratorBase {
    private LayoutBox2 pending;
    private boolean added = false;

    public ItemEnumerator(Box iterator, LayoutBox2 box) {
        super(iterator);
        this.items = new GenericList<>(10);
        this.pending = box;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.items.size() || this.fill(this.index);
    }

    protected boolean fill(int max) {
        // The guard keeps repeated exhaustion checks from adding the pending box more than once.
        if(!this.added) {
            this.items.addItem(this.pending);
            this.added = true;
        }

        return max < this.items.size();
    }
}
