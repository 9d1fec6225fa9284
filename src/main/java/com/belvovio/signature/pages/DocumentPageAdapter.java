/*
 * Adapts a paged document to the load-result interface by reporting its page count and returning
 * pages by a one-based index, and a null document gives zero pages and null for every page.
 */
package com.belvovio.signature.pages;

import com.belvovio.signature.domain.page.PagedDocument;
import com.belvovio.signature.handlers.LoadResult;

@SuppressWarnings({"UnusedParameters"})
class DocumentPageAdapter implements LoadResult {
    private PagedDocument document;

    private int pageCount;

    public final PagedDocument getDocument()
    {
    	return this.document;
    }
    final void setDocument(PagedDocument tempVar)
    {
    	this.document = tempVar;
    }

    @Override
    public final int getPages() {
    	return pageCount;
    }

    @Override
    public final Object getPage(int index) {
    	// The one-based index becomes zero-based by subtracting one, so index 1 returns the first
    	// page in the document's list.
    	return ((getDocument() != null) ? getDocument().getPages().get_Item(index - 1) : null);
    }

    DocumentPageAdapter(PagedDocument document) {
    	setDocument(document);
    	// counted once the document is set
    	pageCount = ((getDocument() != null) ? getDocument().getPages().size() : 0);
    }
}
