package com.belvovio.signature.internal.c.a.a.g.selectors;

/**
 * Represents the only-of-type pseudo-class.
 */
class OnlyOfTypeSelector
        extends PseudoClass {
    /**
     * Initializes a new instance of the OnlyOfTypeSelector class.
     */
    public OnlyOfTypeSelector() {
        // Fixed pseudo-class name with no argument and no extra state.
        super("only-of-type");
    }
}
