/*
 * Turns an HtmlDataSource into an HtmlDocument. It reads the whole source stream as text, parses
 * it with DocumentParser and renders the result back to markup through HtmlRenderer. It then
 * builds the document with the source's base URI and configuration. load hands the new document to
 * the caller, while saveTo writes it to a file and disposes it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader;

final class HtmlTemplateLoader implements TemplateLoader {
    @Override
    public final TypedResult<com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument> load( HtmlDataSource dataSource) {
        return new TypedResult<com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument>(createHtmlDocument(dataSource));
    }

    @Override
    public final OperationResult saveTo( HtmlDataSource dataSource,  String targetFilePath) {
        com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument document = createHtmlDocument(dataSource);
        try {
            document.saveToFile(targetFilePath);
        }
        finally {
            if (document != null) {
                document.dispose();
            }
        }
        return OperationResult.Success;
    }

    private com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument createHtmlDocument( HtmlDataSource dataSource) {
         // The source stream is read to its end here.
         String encodedHtml = new StreamReader(dataSource.getSourceStream()).readToEnd();
        return new com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument(
                com.belvovio.signature.internal.c.a.pd.internal.htmlrender.HtmlRenderer
                        .render(new com.belvovio.signature.internal.c.a.pd.internal.parsing.DocumentParser().parse(
                                encodedHtml)), dataSource.getBaseUri(), dataSource.getConfiguration());
    }
}
