/*
 * Adapts HTML import to TextConverter, with all work done in unlock. It resolves a text encoding,
 * builds a resource resolver from the load options and the document's warning callback, and runs
 * HtmlImporter into the supplied document. isEncrypted always reports false and readContent always
 * returns null.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class HtmlDocumentLoader implements TextConverter {
    private HtmlLoadOptions options;
    private XmlInput target;
    private FileFormatInfo formatInfo;
    private Document document;

    HtmlDocumentLoader(XmlInput target, LoadOptions options, FileFormatInfo formatInfo, Document document) {
        // Load options that are not HTML-specific are wrapped, so the HTML getters used in unlock
        // are always available.
        this.options = options instanceof HtmlLoadOptions ? (HtmlLoadOptions) options : new HtmlLoadOptions(options);
        this.target = target;
        this.formatInfo = formatInfo;
        this.document = document;
    }

    /**
     * Imports the HTML input into the document.
     */
    @Override
    public final void unlock() throws Exception {
        TextEncoding enc = null;

        // An encoding set in the options wins over the detected format's encoding. With neither,
        // null is passed on to the importer.
        if (this.options.getTextEncoding() != null) {
            enc = this.options.getTextEncoding();
        } else if (formatInfo != null) {
            enc = formatInfo.getTextEncoding();
        }

        ResourceLoader2 resolver = new ResourceLoader2(this.options.getResourceLoadingCallback(), document.getWarningCallback());
        resolver.setWebRequestTimeout(this.options.getWebRequestTimeout());

        HtmlImporter htmlImporter = new HtmlImporter(this.options.getParseOptions(), 50, resolver);
        htmlImporter.importDocument(this.target, enc, document, false);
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
