/*
 * Wraps a loaded Document as a LoadResult so callers can get the document and its page count. The
 * page count falls back to zero while no document is held.
 */
package com.belvovio.signature.handlers3;

import com.belvovio.signature.handlers.LoadResult;
import com.belvovio.signature.internal.layout5.Document;

class DocumentHolder2
        implements LoadResult
{
    private Document document;

    public final Document getDocument()
    {
        return this.document;
    }

    final void setDocument(Document value)
    {
        this.document = value;
    }

    @Override
    public final int getPages() throws Exception
    {
        // A null document gives zero pages rather than an exception.
        return this.getDocument() != null ? this.getDocument().getPageCount() : 0;
    }

    @Override
    public final Object getPage(int index)
    {
        return null;
    }

    DocumentHolder2(Document _document)
    {
        this.setDocument(_document);
    }
}
