/*
 * Nth-last-child pseudo-class that hands its expression and the "nth-last-child(" text to
 * NthChildSelector2 with two fixed flags.
 */
package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nth.NthExpression;

class NthLastChildSelector extends NthChildSelector2 {
    public NthLastChildSelector(NthExpression nthExpression) {
        super(nthExpression, "nth-last-child(", false, true);
    }
}
