package com.belvovio.signature.internal.c.a.a.g.selectors;

/**
 * Abstract keyword selector class.
 */
abstract class KeywordSelector
        extends PseudoClass {
    /**
     * Initializes a new instance of the KeywordSelector class.
     *
     * @param name The name of the pseudo-class.
     */
    protected KeywordSelector(final String name) {
        // Adds no state or behavior; it only forwards the name to PseudoClass.
        super(name);
    }
}
