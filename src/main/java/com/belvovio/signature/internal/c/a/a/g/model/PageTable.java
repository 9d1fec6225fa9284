/*
 * Pairs a bounding Rect2 with a list of PageEntry items, both created in the constructor and
 * reachable only through getters.
 */
package com.belvovio.signature.internal.c.a.a.g.model;

import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class PageTable {
    private Rect2 bounds;

    public PageTable() {
        bounds = new Rect2();
        items = new ItemList2<PageEntry>();
    }

    public Rect2 getBounds() {
        return bounds;
    }

    private ItemList2<PageEntry> items;

    public ItemList2<PageEntry> getItems() {
        return items;
    }
}
