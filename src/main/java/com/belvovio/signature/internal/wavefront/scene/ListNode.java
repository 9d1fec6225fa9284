/*
 * Parse node wrapping a list of tagged nodes; the constructor stores the caller's list itself, so
 * getItems returns that same list.
 */
package com.belvovio.signature.internal.wavefront.scene;

import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class ListNode extends ParseNode {

    private ItemList2<TaggedNode> items;

    public final ItemList2<TaggedNode> getItems() {
        return items;
    }

    public ListNode(int width, int height, ItemList2<TaggedNode> items) {
        super(width, height);
        this.items = items;
    }
}
