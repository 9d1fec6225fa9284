package com.belvovio.signature.internal.c.a.a.g.selectors;

/**
 * Represents a link pseudo-class.
 */
class LinkSelector
        extends PseudoClass {
    /**
     * Initializes a new instance of the LinkSelector class.
     */
    public LinkSelector() {
        // Fixed pseudo-class name with no argument and no extra state.
        super("link");
    }
}
