/*
 * Keyword selector for optional; the name is handed to KeywordSelector.
 */
package com.belvovio.signature.internal.c.a.a.g.selectors;

class OptionalPseudoClass extends KeywordSelector {
    public OptionalPseudoClass() {
        super("optional");
    }
}
