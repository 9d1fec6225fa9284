/*
 * Keyword selector for required; the name is handed to KeywordSelector.
 */
package com.belvovio.signature.internal.c.a.a.g.selectors;

class RequiredPseudoClass extends KeywordSelector {
    public RequiredPseudoClass() {
        super("required");
    }
}
