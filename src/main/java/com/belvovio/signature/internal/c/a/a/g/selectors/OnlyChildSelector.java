package com.belvovio.signature.internal.c.a.a.g.selectors;

/**
 * Represents the only-child pseudo-class.
 */
class OnlyChildSelector
        extends PseudoClass {
    /**
     * Initializes a new instance of the OnlyChildSelector class.
     */
    public OnlyChildSelector() {
        // Fixed pseudo-class name with no argument and no extra state.
        super("only-child");
    }
}
