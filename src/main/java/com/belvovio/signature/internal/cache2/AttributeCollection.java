package com.belvovio.signature.internal.cache2;

import com.belvovio.signature.internal.common.ported.library.system.collections.Generic.Dictionary;

/**
 * Element attributes collection.
 */
public class AttributeCollection {
    /**
     * Keyed by attribute name, so each name has at most one entry.
     */
    private final Dictionary<String, AttributeEntry> entries = new Dictionary<String, AttributeEntry>();

    /**
     * Get a number of objects in the collection.
     *
     * @return Value as int.
     */
    public int count() {
        return entries.size();
    }

    /**
     * Get access to attribute by its name.
     *
     * @param name The name of requested attribute.
     * @return String object that contains attribute value.
     */
    public String getValue(String name) {
        // Returns null when the name is absent; behaves the same as findValue.
        if (entries.containsKey(name))
            return entries.get_Item(name).getValue();
        return null;
    }

    /**
     * Adds a new-AttributeEntry object to the collection.
     *
     * @param value The AttributeEntry object to add.
     */
    public void add(AttributeEntry value) {
        // The entry is stored under its own getName value.
        entries.addItem(value.getName(), value);
    }

    public String findValue(String name) {
        return entries.containsKey(name) ? entries.get_Item(name).getValue() : null;
    }

    public boolean containsKey(String name) {
        return entries.containsKey(name);
    }
}
