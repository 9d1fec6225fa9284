package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Represents an attribute selector matching a whitespace-separated word ("~=").
 */
class AttributeIncludesSelector
        extends AttributeSelector {
    /**
     * Initializes a new instance of the AttributeIncludesSelector class.
     *
     * @param prefix The namespace prefix.
     * @param name   The name of the attribute.
     * @param value  The value to compare.
     */
    public AttributeIncludesSelector(final String prefix, final String name, final String value) {
        super(prefix, name, value);
    }

    /**
     * Converts the items to a textual CSS representation.
     *
     * @return The textual representation of the items.
     */
    @Override
    public String toCss() {
        // Writes the attribute name and quoted value around "~=". For example, rel and tag give
        // [rel~="tag"].
        return StringUtils.concatObjects(new Object[]{
                '[',
                getAttributeName(),
                "~=\"",
                getValue(),
                "\"]"
        });
    }
}
