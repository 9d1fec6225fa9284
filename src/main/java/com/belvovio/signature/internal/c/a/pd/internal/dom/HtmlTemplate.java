/*
 * Wraps an HtmlDocument as a DocumentSource, building it from markup with a base URI, from a Url,
 * or from a file path. Constructors that build the document themselves pass true to the base
 * constructor. The one given a ready document uses the one-argument form. A path becomes a Url
 * whose base is the current directory followed by the directory separator.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.Configuration;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;

public final class HtmlTemplate extends DocumentSource {

    public HtmlTemplate( com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument document) {
        super(document);
    }

    public HtmlTemplate( String content,  String baseUri) {
        super(new com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument(content, baseUri), true);
    }

    public HtmlTemplate( String content,  String baseUri,  Configuration configuration) {
        super(new com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument(content, baseUri, configuration), true);
    }

    public HtmlTemplate( Url url,  Configuration configuration) {
        super(new com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument(url, configuration), true);
    }

    /**
     * A Url given without a configuration gets a fresh default Configuration.
     */
    public HtmlTemplate( Url url) {
        this(url, new Configuration());
    }

    public HtmlTemplate( String path) {
        this(path, new Configuration());
    }

    public HtmlTemplate( String path,  Configuration configuration) {
        this(
                new Url(path, com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper.concat(new Object[]{FileSystemHelper.getCurrentDirectory(),
                        Character.valueOf(PathHelper.DIRECTORY_SEPARATOR)})),
                configuration
        );
    }
}
