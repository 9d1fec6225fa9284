/*
 * Holds one element's parsed XML attributes keyed by name, so a lookup by attribute name gives its
 * value string, or null when the name is absent.
 */
package com.belvovio.signature.internal.shaded.engine.core.common.shapexml;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;

/**
 * Attribute dictionary
 */
public class AttributeMap {

    private Dictionary2<String,Attribute> attributes = new Dictionary2<String,Attribute>();

    public int count() {
        return this.attributes.size();
    }

    public void add(Attribute attribute) {
        // The key is attribute.getName(), so what a repeated name does is decided by
        // Dictionary2.addItem.
        this.attributes.addItem(attribute.getName(), attribute);
    }

    public String getValue(String name) {
        // Checking containsKey first lets an absent name return null instead of reaching get_Item.
        if (this.attributes.containsKey(name))
            return this.attributes.get_Item(name).getValue();

        return null;
    }

    public boolean hasKey(String name) {
        return this.attributes.containsKey(name);
    }
}
