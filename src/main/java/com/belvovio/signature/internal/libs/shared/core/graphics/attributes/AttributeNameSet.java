package com.belvovio.signature.internal.libs.shared.core.graphics.attributes;

import com.belvovio.signature.internal.libs.shared.core.collections.generic.lists.ItemList;

/**
 * Provides attribute name lists.
 */
public interface AttributeNameSet {
    /**
     * Gets the list of SVG attributes.
     */
    ItemList<String> getNames();
}
