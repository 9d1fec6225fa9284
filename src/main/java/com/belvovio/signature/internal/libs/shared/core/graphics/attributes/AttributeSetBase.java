package com.belvovio.signature.internal.libs.shared.core.graphics.attributes;

import com.belvovio.signature.internal.libs.shared.core.collections.generic.lists.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Provides a base implementation.
 */
public class AttributeSetBase implements AttributeNameSet {
    /**
     * Protected so subclass constructors can append their names. Each level of the hierarchy adds
     * to the same list.
     */
    protected ItemList2<String> names;

    /**
     * Initializes a new instance of the class.
     */
    public AttributeSetBase() {
        names = new ItemList2<String>();
    }

    /**
     * Gets the list of SVG attributes.
     */
    @Override
    public ItemList<String> getNames() {
        // Returns the field itself, so callers see and affect this set's contents.
        return names;
    }
}
