/*
 * Keyword selector for read-only; the name is handed to KeywordSelector.
 */
package com.belvovio.signature.internal.c.a.a.g.selectors;

class ReadOnlyPseudoClass extends KeywordSelector {
    public ReadOnlyPseudoClass() {
        super("read-only");
    }
}
