/*
 * Holds a single HTML or SVG document plus a flag saying whether whoever finishes with the source
 * should dispose that document. Each constructor sets only one of the two document fields and
 * leaves the other null. The one-argument constructors pass false, so by default the caller keeps
 * ownership.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGDocument;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ld;

abstract class DocumentSource {
    protected DocumentSource(com.belvovio.signature.internal.c.a.pd.internal.html.lv html) {
        this(html, false);
    }

    /**
     * A true shouldBeDisposed hands ownership to the consumer; DocumentSaver.disposeDocument
     * disposes the HTML document only when this flag is set.
     */
    protected DocumentSource(com.belvovio.signature.internal.c.a.pd.internal.html.lv html, boolean shouldBeDisposed) {
        setDocumentHtml(html);
        setShouldBeDisposed(shouldBeDisposed);
    }

    protected DocumentSource(SVGDocument svg) {
        this(svg, false);
    }

    /**
     * Leaves documentHtml null, so HTML-only consumers such as DocumentSaver get null from
     * getDocumentHtml.
     */
    protected DocumentSource(SVGDocument svg, boolean shouldBeDisposed) {
        setDocumentSvg(svg);
        setShouldBeDisposed(shouldBeDisposed);
    }

    @ld(lI = "DocumentHTML")
    public final com.belvovio.signature.internal.c.a.pd.internal.html.lv getDocumentHtml() {
        return documentHtml;
    }

    @ld(lI = "DocumentHTML")
    private void setDocumentHtml(com.belvovio.signature.internal.c.a.pd.internal.html.lv value) {
        documentHtml = value;
    }

    @ld(lI = "DocumentSVG")
    public final SVGDocument getDocumentSvg() {
        return documentSvg;
    }

    @ld(lI = "DocumentSVG")
    private void setDocumentSvg(SVGDocument value) {
        documentSvg = value;
    }

    @ld(lI = "ShouldBeDisposed")
    final boolean isShouldBeDisposed() {
        return shouldBeDisposed;
    }

    @ld(lI = "ShouldBeDisposed")
    private void setShouldBeDisposed(boolean value) {
        shouldBeDisposed = value;
    }

    private boolean shouldBeDisposed;
    private SVGDocument documentSvg;
    private com.belvovio.signature.internal.c.a.pd.internal.html.lv documentHtml;
}
