package com.belvovio.signature.internal.c.a.a.g.selectors;

/**
 * Represents a enabled pseudo-class.
 */
class EnabledSelector
        extends KeywordSelector {
    /**
     * Initializes a new instance of the EnabledSelector class.
     */
    public EnabledSelector() {
        // Fixed pseudo-class name with no argument and no extra state.
        super("enabled");
    }
}
