/*
 * Pairs a bounding Rect2 with a list of EntityRecord items. Both are created in the constructor
 * and have no setters, so the getters never return null.
 */
package com.belvovio.signature.internal.c.a.a.g.model;

import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class ObjectTable
{
    private Rect2 bounds;
    
    public ObjectTable()
    {
        this.bounds = new Rect2();
        this.items = new ItemList2<EntityRecord>();
    }
    
    public Rect2 getBounds()
    {
        return this.bounds;
    }
    
    private ItemList2<EntityRecord> items;
    
    public ItemList2<EntityRecord> getItems()
    {
        return this.items;
    }

}
