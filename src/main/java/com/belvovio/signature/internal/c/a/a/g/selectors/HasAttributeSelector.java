/*
 * Attribute presence selector that passes a null value, so AttributeSelector.toCss renders only
 * [name].
 */
package com.belvovio.signature.internal.c.a.a.g.selectors;

class HasAttributeSelector extends AttributeSelector {
    public HasAttributeSelector(String namespace, String name) {
        super(namespace, name, null);
    }
}
