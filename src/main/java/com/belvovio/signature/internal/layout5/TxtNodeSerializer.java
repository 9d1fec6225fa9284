/*
 * Extracts plain text from a node by handing it, along with the stored save options, to a new
 * TxtDocumentWriter. When the node is a whole Document, code 18 is added to its operation log
 * before writing.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class TxtNodeSerializer implements NodeTextProvider {
    private TxtSaveOptions saveOptions;

    TxtNodeSerializer() {
        // Without arguments, a fresh default options object is used.
        saveOptions = new TxtSaveOptions();
    }

    TxtNodeSerializer(TxtSaveOptions saveOptions) {
        this.saveOptions = saveOptions;
    }

    @Override
    public final String extractText(Node node) throws Exception {
        TxtDocumentWriter helper = new TxtDocumentWriter();
        Document doc;
        if ((doc = ObjectUtil.safeCast(node, Document.class)) != null) {
            doc.getOperationLog().add(18);
        }
        return helper.write(node, saveOptions);
    }
}
