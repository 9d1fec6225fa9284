package com.belvovio.signature.internal.c.a.a.g.selectors;

/**
 * Represents the pseudo-class selector indeterminate.
 */
class IndeterminateSelector
        extends KeywordSelector {
    /**
     * Initializes a new instance of the IndeterminateSelector class.
     */
    public IndeterminateSelector() {
        // Fixed pseudo-class name with no argument and no extra state.
        super("indeterminate");
    }
}
