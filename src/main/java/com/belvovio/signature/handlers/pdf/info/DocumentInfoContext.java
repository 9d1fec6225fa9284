package com.belvovio.signature.handlers.pdf.info;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.documentpreview.DocumentInfo;
import com.belvovio.signature.domain.documentpreview.IDocumentInfo;
import com.belvovio.signature.handlers.DocumentSource;
import com.belvovio.signature.handlers.pdf.search.PdfSearchConfig;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.pdf.operations.NoOpOperation;
import com.belvovio.signature.pdf.operations.PdfDocumentHolder;
import com.belvovio.signature.pdf.operations.PdfLoadOperation;

/**
 * Document-info context of PDF documents (PdfSignatureHandler.createDocumentInfoContext): holds
 * the loaded PDF Document and reports its page count and the size of each page in points.
 */
public class DocumentInfoContext extends DocumentSource implements PdfDocumentHolder {
    private Document document;

    public DocumentInfoContext(SignatureSettings settings) {
        super(NoOpOperation.create(), null, PdfSearchConfig.create(), settings);
        // The PDF loader releases the document when the job ends.
        register(PdfLoadOperation.create());
    }

    @Override
    public final Document getDocument() {
        return document;
    }

    @Override
    public final void setDocument(Document value) {
        document = value;
    }

    /**
     * Gets the page count and the page sizes of the loaded document. The sizes are rounded to whole
     * points; for example an A4 page (595.28 x 841.89) gives 595 x 842.
     */
    @Override
    public IDocumentInfo getDocumentInfo() throws Exception {
        Document pdf = Operators.as(getDocumentContext().getDocument(), Document.class);
        DocumentInfo documentInfo = createDocumentInfo(pdf.getPages().size());
        for (int number = 1; number <= pdf.getPages().size(); number++) {
            Page page = pdf.getPages().get_Item(number);
            documentInfo.addPage((int) Math.round(page.getPageInfo().getWidth()), (int) Math.round(page.getPageInfo().getHeight()), number);
        }
        return documentInfo;
    }
}
