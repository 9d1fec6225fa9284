package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.external.library.core.html.arguments.NthArgument;

/**
 * Represents the nth-child pseudo-class.
 */
class NthChildSelector
        extends FunctionalPseudoClass {
    /**
     * Initializes a new instance of the NthChildSelector class.
     *
     * @param nthx The object to select.
     */
    public NthChildSelector(final NthArgument nthx) {
        // Flag pair (true, true). Nth-last-child differs only in the first flag, nth-of-type only
        // in the second.
        super(nthx, "nth-child(", true, true);
    }
}
