/*
 * Builds a working copy of an HTML document and merges text data into it. The constructor
 * re-parses the source document from its document element's outer HTML and base URI with the given
 * configuration. Both load overloads lead to saveTo. saveTo picks a parser by format name and
 * hands it, the text and the options to a DataMergeEngine built over the copy. Every load merges
 * into and returns that same copy. The stream overload first reads the whole stream into a string
 * and works out a format when none is given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.Configuration;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ld;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l2h;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l5v;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l7n;

/**
 * Implementation of document loading.
 */
public class DocumentLoader implements PdfDocument {
    private String errorMessage;
    /**
     * Set once in the constructor; each load merges into it and returns this same instance.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.html.lv document;

    /**
     * Initializes a new instance of the {@link DocumentLoader} class.
     */
    public DocumentLoader(com.belvovio.signature.internal.c.a.pd.internal.html.lv source, Configuration configuration) {
        com.belvovio.signature.internal.c.a.pd.internal.html.lv sourceDocument = new com.belvovio.signature.internal.c.a.pd.internal.html.lv(source.getDocumentElement().getOuterHTML(),
                source.getBaseURI(), configuration);
        document = sourceDocument;
    }

    @Override
    public final com.belvovio.signature.internal.c.a.pd.internal.html.lv load(Stream source, String format, com.belvovio.signature.internal.c.a.pd.internal.l40l.lI options) {
        l2h sr = new l2h(source);
        String content;
        try {
            // The finally disposes the reader even when reading throws.
            content = sr.lk();
        } finally {
            if (sr != null) {
                sr.dispose();
            }
        }

        String detectedFormat = format;
        // Only when l10l.lf accepts the given format is the format taken from the content instead.
        if (l10l.lf(format)) {
            detectedFormat = detectFormat(content);
        }

        return load(content, detectedFormat, options);
    }

    @Override
    public final com.belvovio.signature.internal.c.a.pd.internal.html.lv load(String source, String format, com.belvovio.signature.internal.c.a.pd.internal.l40l.lI options) {
        saveTo(source, format, options);
        return document;
    }

    private TemplateMerger selectParser(String format) {
        // The index comes from the position in formats: "json" is 0 and "xml" is 1. Only xml
        // yields a parser, a DomNavigator over the working copy; every other case throws.
        switch (formats.lI(l10l.ld(format))) {
            case 0: // json
                throw new l7n();
            case 1: // xml
                return new DomNavigator(document);
            default:
                throw new l5v("Unsupported data format");
        }
    }

    private String detectFormat(String data) {
        // Tests the transformed text for '<' (xml) or '{' / '[' (json); anything else gives the
        // empty string, which then falls to the default case of selectParser.
        String str = l10l.lt(data);
        if (l10l.lf(str, "<")) {
            return "xml";
        } else if (l10l.lf(str, "{") || l10l.lf(str, "[")) {
            return "json";
        } else {
            return "";
        }
    }

    private void saveTo(String content, String format, com.belvovio.signature.internal.c.a.pd.internal.l40l.lI options) {
        // The parser is chosen after the engine is built, so an unsupported format throws before
        // any merge touches the document.
        DataMergeEngine merger = new DataMergeEngine(getDocument());
        TemplateMerger parser = selectParser(format);
        merger.merge(parser, content, options);
    }

    /**
     * Gets an error message of the operation result.
     *
     * @return The error message.
     */

    @ld(lI = "ErrorMessage")
    public final String getErrorMessage() {
        return errorMessage;
    }

    @ld(lI = "ErrorMessage")
    private void setErrorMessage(String value) {
        errorMessage = value;
    }

    /**
     * Gets the HTML document instance.
     *
     * @return The HTML document instance.
     */

    @ld(lI = "Document")
    public final com.belvovio.signature.internal.c.a.pd.internal.html.lv getDocument() {
        return document;
    }

    /**
     * The argument order fixes the case numbers used in selectParser.
     */
    private static final com.belvovio.signature.internal.c.a.pd.internal.l89v.lh formats = new com.belvovio.signature.internal.c.a.pd.internal.l89v.lh("json", "xml");
}
