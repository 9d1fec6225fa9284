package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Represents an identifier selector.
 */
class IdSelector
        extends AttributeSelector {
    /**
     * Initializes a new instance of the IdSelector class.
     *
     * @param prefix The namespace prefix.
     * @param name   The local name of the identifier.
     */
    public IdSelector(final String prefix, final String name) {
        // The attribute name is always "id". The given name becomes the compared value.
        super(prefix, "id", name);
    }

    /**
     * Converts the items to a textual CSS representation.
     *
     * @return The textual representation of the items.
     */
    @Override
    public String toCss() {
        // Only the value is written, with no prefix or attribute name. For example, "main" gives
        // "#main".
        return StringUtils.concat(new String[]{
                "#",
                getValue()
        });
    }
}
