/*
 * Base for nodes whose fields are reached through DataProperty getter and setter pairs that
 * subclass constructors add to items, and which DataTreeSerializer reads and fills. The index
 * picks which entry of each property's key list names it, and attributes keep the entries that no
 * property claims.
 */
package com.belvovio.signature.internal.c.a.a.g.paragraphs;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public abstract class DataNode
{
    private int index;
    private Dictionary2<String, Object> attributes;
    
    protected final ItemList2<DataProperty> items;
    
    public final int getIndex() {
        return this.index;
    }
    
    public final void setIndex(final int index) {
        this.index = index;
    }
    
    public final Dictionary2<String, Object> getAttributes() {
        return this.attributes;
    }
    
    public final void setAttributes(final Dictionary2<String, Object> attributes) {
        this.attributes = attributes;
    }
    
    public final DataProperty[] getProperties() {
        return this.items.toArray(new DataProperty[0]);
    }
    
    public DataNode() {
        // -1 means no key set has been chosen yet; deserializeNode replaces it before any property
        // is set.
        this.setIndex(-1);
        this.setAttributes(new Dictionary2<String, Object>());
        this.items = new ItemList2<DataProperty>();
    }
}
