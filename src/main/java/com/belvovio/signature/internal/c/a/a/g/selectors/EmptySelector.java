package com.belvovio.signature.internal.c.a.a.g.selectors;

/**
 * Represents an empty pseudo-class.
 */
class EmptySelector
        extends PseudoClass {
    /**
     * Initializes a new instance of the EmptySelector class.
     */
    public EmptySelector() {
        // Fixed pseudo-class name with no argument and no extra state.
        super("empty");
    }
}
