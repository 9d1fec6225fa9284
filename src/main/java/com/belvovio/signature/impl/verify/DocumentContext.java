/*
 * Verification task that carries a PDF Document. It is built with a no-op operation and a PDF
 * search config, and its callback is then replaced with a PDF load operation.
 */
package com.belvovio.signature.impl.verify;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.pdf.operations.NoOpOperation;
import com.belvovio.signature.pdf.operations.PdfDocumentHolder;
import com.belvovio.signature.pdf.operations.PdfLoadOperation;
import com.belvovio.signature.handlers.pdf.search.PdfSearchConfig;
import com.belvovio.signature.internal.c.a.pd.Document;

public class DocumentContext extends VerifyTask implements PdfDocumentHolder
{
    /**
     * Stays null until setDocument is called.
     */
    private Document document;

    @Override
    public Document getDocument()
    {
        return this.document;
    }

    @Override
    public void setDocument(Document value)
    {
        this.document = value;
    }

    public DocumentContext(SignatureSettings settings)
    {
        super(NoOpOperation.create(), PdfSearchConfig.create(), settings);
        // Set after the super call, so it overrides whatever callback the base constructor
        // arranged.
        this.setCallback(PdfLoadOperation.create());
    }
}
