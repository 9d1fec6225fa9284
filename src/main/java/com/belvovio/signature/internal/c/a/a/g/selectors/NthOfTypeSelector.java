package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.external.library.core.html.arguments.NthArgument;

/**
 * Represents the nth-of-type pseudo-class.
 */
class NthOfTypeSelector
        extends FunctionalPseudoClass {
    /**
     * Initializes a new instance of the NthOfTypeSelector class.
     *
     * @param nthx The object to select.
     */
    public NthOfTypeSelector(final NthArgument nthx) {
        // Flag pair (true, false). It differs from nth-child only in the second flag.
        super(nthx, "nth-of-type(", true, false);
    }
}
