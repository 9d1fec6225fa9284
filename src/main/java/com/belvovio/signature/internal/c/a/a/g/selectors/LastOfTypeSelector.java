package com.belvovio.signature.internal.c.a.a.g.selectors;

/**
 * Represents the last-of-type pseudo-class.
 */
class LastOfTypeSelector
        extends PseudoClass {
    /**
     * Initializes a new instance of the LastOfTypeSelector class.
     */
    public LastOfTypeSelector() {
        // Fixed pseudo-class name with no argument and no extra state.
        super("last-of-type");
    }
}
