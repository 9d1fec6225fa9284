package com.belvovio.signature.internal.c.a.a.g.selectors;

/**
 * Represents a disabled selector.
 */
class DisabledSelector
        extends KeywordSelector {
    /**
     * Initializes a new instance of the DisabledSelector class.
     */
    public DisabledSelector() {
        // Fixed pseudo-class name with no argument and no extra state.
        super("disabled");
    }
}
