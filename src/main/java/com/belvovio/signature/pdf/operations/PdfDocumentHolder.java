/*
 * Gives access to a processor's PDF document and content editor through an interface;
 * PdfLoadOperation.attach uses it to dispose both.
 */
package com.belvovio.signature.pdf.operations;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.facades.PdfContentEditor;

public interface PdfDocumentHolder {

	Document getDocument();
	void setDocument(Document value);
	PdfContentEditor getEditor();
	void setEditor(PdfContentEditor value);
}
