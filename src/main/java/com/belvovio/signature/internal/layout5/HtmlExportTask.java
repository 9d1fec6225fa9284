/*
 * Adapts an HTML load to the TextConverter interface. unlock runs the whole load into the given
 * document, while the other two methods report no encryption and no separate content.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class HtmlExportTask implements TextConverter {
    private LoadOptions options;
    private XmlInput context;
    private Document document;

    HtmlExportTask(XmlInput context, LoadOptions options, Document document) {
        this.options = options;
        this.context = context;
        this.document = document;
    }

    @Override
    public final void unlock() throws Exception {
        // Options of another kind are wrapped in a new HtmlLoadOptions built from them.
        HtmlLoadOptions loadOptions = (this.options instanceof HtmlLoadOptions)
                ? (HtmlLoadOptions) this.options
                : new HtmlLoadOptions(this.options);

        MhtmlDocumentBuilder builder = new MhtmlDocumentBuilder(loadOptions);
        builder.load(this.context, this.document);
    }

    @Override
    public final boolean isEncrypted() {
        return false;
    }

    @Override
    public final XmlInput readContent() {
        return null;
    }
}
