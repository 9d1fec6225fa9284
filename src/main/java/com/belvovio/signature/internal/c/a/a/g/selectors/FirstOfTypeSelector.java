package com.belvovio.signature.internal.c.a.a.g.selectors;

/**
 * Represents the first-of-type pseudo-class.
 */
class FirstOfTypeSelector
        extends PseudoClass {
    /**
     * Initializes a new instance of the FirstOfTypeSelector class.
     */
    public FirstOfTypeSelector() {
        // Fixed pseudo-class name with no argument and no extra state.
        super("first-of-type");
    }
}
