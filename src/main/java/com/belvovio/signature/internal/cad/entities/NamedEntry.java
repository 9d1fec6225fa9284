/*
 * Pairs an optional name with a list of property values and a public HandleRef extendedData. The
 * constructor creates the list, and its setter is package-private, so only code in this package
 * can replace it. The name starts as null.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;

public class NamedEntry {
    public HandleRef extendedData;
    private String name;
    private ItemList2<PropertyValue> entries;

    public NamedEntry() {
        this.setEntries(new ItemList2<PropertyValue>());
    }

    public ItemList2<PropertyValue> getEntries() {
        return entries;
    }

    void setEntries(ItemList2<PropertyValue> value) {
        entries = value;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }
}
