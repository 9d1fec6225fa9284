/*
 * Base for attribute selectors that holds a namespace, an attribute name and an optional value,
 * with a default rendering that subclasses may override.
 */
package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

abstract class AttributeSelector extends SelectorPart implements CssSelectorPart {
    private String namespace;
    private String attributeName;
    private String value;

    protected AttributeSelector(String namespace, String attributeName, String value) {
        this.namespace = namespace;
        this.attributeName = attributeName;
        this.value = value;
    }

    public String getAttributeName() {
        return this.attributeName;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public String toCss() {
        // A null value, as HasAttributeSelector passes, renders only presence, such as [disabled];
        // otherwise the value is quoted, as in [type="text"].
        if (this.value == null) {
            return StringUtils.concat(Character.valueOf('['), this.attributeName, Character.valueOf(']'));
        }
        return StringUtils.concat(Character.valueOf('['), this.attributeName, "=\"", this.value, "\"]");
    }
}
