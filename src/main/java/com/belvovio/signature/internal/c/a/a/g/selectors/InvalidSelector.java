package com.belvovio.signature.internal.c.a.a.g.selectors;

/**
 * Represents the pseudo-class selector invalid.
 */
class InvalidSelector
        extends KeywordSelector {
    /**
     * Initializes a new instance of the InvalidSelector class.
     */
    public InvalidSelector() {
        // Fixed pseudo-class name with no argument and no extra state.
        super("invalid");
    }
}
