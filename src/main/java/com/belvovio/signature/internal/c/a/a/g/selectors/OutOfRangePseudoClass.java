/*
 * Keyword selector for out-of-range; the name is handed to KeywordSelector.
 */
package com.belvovio.signature.internal.c.a.a.g.selectors;

class OutOfRangePseudoClass extends KeywordSelector {
    public OutOfRangePseudoClass() {
        super("out-of-range");
    }
}
