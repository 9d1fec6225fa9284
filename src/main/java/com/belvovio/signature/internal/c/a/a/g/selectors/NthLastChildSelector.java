package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.external.library.core.html.arguments.NthArgument;

/**
 * Represents the nth-last-child pseudo-class.
 */
class NthLastChildSelector
        extends FunctionalPseudoClass {
    /**
     * Initializes a new instance of the NthLastChildSelector class.
     *
     * @param nthx The object to select.
     */
    public NthLastChildSelector(final NthArgument nthx) {
        // Flag pair (false, true). It differs from nth-child only in the first flag.
        super(nthx, "nth-last-child(", false, true);
    }
}
