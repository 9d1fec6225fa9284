package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.external.library.core.html.arguments.NthArgument;

/**
 * Represents the nth-last-of-type pseudo-class.
 */
class NthLastOfTypeSelector
        extends FunctionalPseudoClass {
    /**
     * Initializes a new instance of the NthLastOfTypeSelector class.
     *
     * @param nthx The object to select.
     */
    public NthLastOfTypeSelector(final NthArgument nthx) {
        // Flag pair (false, false). It differs from nth-of-type only in the first flag.
        super(nthx, "nth-last-of-type(", false, false);
    }
}
