package com.belvovio.signature.internal.c.a.a.g.selectors;

/**
 * Represents the pseudo-class selector in-range.
 */
class InRangeSelector
        extends KeywordSelector {
    /**
     * Initializes a new instance of the InRangeSelector class.
     */
    public InRangeSelector() {
        // Fixed pseudo-class name with no argument and no extra state.
        super("in-range");
    }
}
