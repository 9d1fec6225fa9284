/*
 * Wraps a Document as an IndexSource whose isTerminal check always returns true.
 */
package com.belvovio.signature.internal.layout5;

final class DocumentNode extends IndexSource {
    DocumentNode(Document document) {
        super(document);
    }

    @Override
    final boolean isTerminal() {
        return true;
    }
}
