package com.belvovio.signature.internal.c.a.a.g.selectors;

/**
 * Represents the last-child pseudo-class.
 */
class LastChildSelector
        extends PseudoClass {
    /**
     * Initializes a new instance of the LastChildSelector class.
     */
    public LastChildSelector() {
        // Fixed pseudo-class name with no argument and no extra state.
        super("last-child");
    }
}
