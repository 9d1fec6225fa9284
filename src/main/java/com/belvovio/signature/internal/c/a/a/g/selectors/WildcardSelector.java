package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Represents a universal ("wildcard") selector.
 */
class WildcardSelector
        extends UniversalSelector {
    /**
     * Initializes a new instance of the WildcardSelector class.
     */
    public WildcardSelector() {
        // Passes null to the base constructor.
        super(null);
    }


    /**
     * Converts the items to a textual CSS representation.
     *
     * @return The textual representation of the items.
     */
    @Override
    public String toCss() {
        // Renders as the empty string rather than "*".
        return StringUtils.EMPTY;
    }
}
