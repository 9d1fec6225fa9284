/*
 * Keyword selector for valid; the name is handed to KeywordSelector.
 */
package com.belvovio.signature.internal.c.a.a.g.selectors;

class ValidPseudoClass extends KeywordSelector {
    public ValidPseudoClass() {
        super("valid");
    }
}
