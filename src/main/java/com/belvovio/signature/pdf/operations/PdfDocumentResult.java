/*
 * Wraps a loaded PDF document as a LoadResult and reports its page count and pages from that
 * document.
 */
package com.belvovio.signature.pdf.operations;

import com.belvovio.signature.handlers.LoadResult;
import com.belvovio.signature.internal.c.a.pd.Document;

public class PdfDocumentResult implements LoadResult {
	private Document document;

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document value) {
		document = value;
	}

	@Override
	public final int getPages() {
		return getDocument() != null ? getDocument().getPages().size() : 0;
	}

	@Override
	public final Object getPage(int pageNumber) {
		// With no document, getPages gives 0 and getPage returns a boxed Integer 0 rather than
		// null. pageNumber is passed to get_Item unchanged.
		return getDocument() != null ? getDocument().getPages().get_Item(pageNumber) : 0;
	}

	public PdfDocumentResult(Document document) {
		setDocument(document);
	}
}
