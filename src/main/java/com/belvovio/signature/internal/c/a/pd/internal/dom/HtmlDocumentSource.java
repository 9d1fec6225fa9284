/*
 * Supplies HTML documents to the savers. A document handed in by the caller keeps the flag false
 * and is never disposed by DocumentSaver. Documents built here from a Url, a file path or an HTML
 * string are marked true, so DocumentSaver disposes them after saving.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.Configuration;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1y;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l;

public final class HtmlDocumentSource extends DocumentSource {
    public HtmlDocumentSource(com.belvovio.signature.internal.c.a.pd.internal.html.lv document) {
        super(document);
    }

    public HtmlDocumentSource(Url url, Configuration configuration) {
        super(new com.belvovio.signature.internal.c.a.pd.internal.html.lv(url, configuration), true);
    }

    /**
     * Each call creates a fresh default Configuration.
     */
    public HtmlDocumentSource(Url url) {
        this(url, new Configuration());
    }

    public HtmlDocumentSource(String fileToLoad) {
        this(fileToLoad, new Configuration());
    }

    // Relative paths are resolved against the current directory.
    public HtmlDocumentSource(String fileToLoad, Configuration configuration) {
        // Delegates to the Url overload, so file-path sources are also flagged for disposal.
        this(new Url(fileToLoad,
                l10l.lI(new Object[]{com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.lt.lf(),
                Character.valueOf(l1y.lj)})),
                configuration);
    }

    /**
     * Builds the document without a Configuration, unlike the three-argument overload below.
     */
    public HtmlDocumentSource(String html, String baseUrl) {
        super(new com.belvovio.signature.internal.c.a.pd.internal.html.lv(html, baseUrl), true);
    }

    public HtmlDocumentSource(String html, String baseUrl, Configuration configuration) {
        super(new com.belvovio.signature.internal.c.a.pd.internal.html.lv(html, baseUrl, configuration), true);
    }
}
