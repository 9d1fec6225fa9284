/*
 * Keyword selector for read-write; the name is handed to KeywordSelector.
 */
package com.belvovio.signature.internal.c.a.a.g.selectors;

class ReadWritePseudoClass extends KeywordSelector {
    public ReadWritePseudoClass() {
        super("read-write");
    }
}
