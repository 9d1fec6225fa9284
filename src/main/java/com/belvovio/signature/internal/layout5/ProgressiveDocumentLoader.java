/*
 * Sets up progress notification from the load options' callback, and when both a callback and a
 * document exist, seeds pageIndex with the count from getChildNodes(8, true).
 */
package com.belvovio.signature.internal.layout5;

final class ProgressiveDocumentLoader extends DocumentLoadingNotifier2 {
    ProgressiveDocumentLoader(DocumentBase document, LoadOptions options) {
        super(document, options.getProgressCallback(), 262144, 0);
        if (this.hasCallback() && this.hasDocument()) {
            this.pageIndex = this.document.getChildNodes(8, true).getCount();
        }
    }
}
