package com.belvovio.signature.internal.c.a.a.g.selectors;

/**
 * Represents the first-child pseudo-class.
 */
class FirstChildSelector
        extends PseudoClass {
    /**
     * Initializes a new instance of the FirstChildSelector class.
     */
    public FirstChildSelector() {
        // Fixed pseudo-class name with no argument and no extra state.
        super("first-child");
    }
}
