package com.belvovio.signature.internal.c.a.a.g.paragraphs;

import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Registers no properties of its own; resources is only exposed through the getter.
 */
public class ResourceListNode<T> extends DataNode
{
    private ItemList2<ResourceNode<T>> resources;
    
    public final ItemList2<ResourceNode<T>> getResources() {
        return this.resources;
    }
}
