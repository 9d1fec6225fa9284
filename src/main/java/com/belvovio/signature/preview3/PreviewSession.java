/*
 * Holds a PDF document for preview rendering and looks up its pages by one-based number.
 */
package com.belvovio.signature.preview3;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.pdf.operations.NoOpOperation;
import com.belvovio.signature.pdf.operations.PdfDocumentHolder;
import com.belvovio.signature.pdf.operations.PdfLoadOperation;
import com.belvovio.signature.handlers.pdf.search.PdfSearchConfig;

public class PreviewSession extends BatchContext implements PdfDocumentHolder {

    private Document document;

    @Override
    public final Document getDocument() {
        return document;
    }

    @Override
    public final void setDocument(Document document){
        this.document = document;
    }

    /**
     * The base context gets the preview generator as renderer, a no-op operation and the PDF
     * search configuration, and a PDF load operation is set as the callback after construction.
     */
    public PreviewSession(SignatureSettings settings) {
        super(PreviewGenerator.create(), NoOpOperation.create(), PdfSearchConfig.create(), settings);
        setCallback(PdfLoadOperation.create());
    }

    /**
     * Returns null when no document is set or when the number is null, below 1 or beyond the page
     * count; in a three-page document, 3 gives the last page and 4 gives null.
     */
    public final Page getPage(Integer pageNumber) {
        Page page = null;

        boolean isValidNumber = (pageNumber != null && pageNumber > 0);

        if (getDocument() != null && pageNumber != null && isValidNumber && pageNumber <= getDocument().getPages().size())
        {
            page = getDocument().getPages().get_Item(pageNumber);
        }

        return page;
    }
}
