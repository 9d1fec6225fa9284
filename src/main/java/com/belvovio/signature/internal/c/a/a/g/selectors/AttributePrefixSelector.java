package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * A subclass of AttributeSelector.
 */
class AttributePrefixSelector
        extends AttributeSelector {
    /**
     * Initializes a new instance of the AttributePrefixSelector class.
     *
     * @param prefix    The namespace prefix.
     * @param name      The name of the attribute.
     * @param fragment A fragment (or null).
     */
    public AttributePrefixSelector(final String prefix, final String name, final String fragment) {
        super(prefix, name, fragment);
    }

    /**
     * Converts the items to a textual CSS representation.
     *
     * @return The textual representation of the items.
     */
    @Override
    public String toCss() {
        // Writes the attribute name and quoted fragment around "^=". For example, href and http
        // give [href^="http"].
        return StringUtils.concatObjects(new Object[]{
                '[',
                getAttributeName(),
                "^=\"",
                getValue(),
                "\"]"
        });
    }
}
