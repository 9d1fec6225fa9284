package com.belvovio.signature.handlers.words.info;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.documentpreview.DocumentInfo;
import com.belvovio.signature.domain.documentpreview.IDocumentInfo;
import com.belvovio.signature.handlers.DocumentSource;
import com.belvovio.signature.handlers.wordprocessing.factory.HandlerFactory;
import com.belvovio.signature.handlers3.DocumentHolder;
import com.belvovio.signature.handlers3.DocumentLoader;
import com.belvovio.signature.handlers3.TypeHandler;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.PageInfo;

/**
 * Document-info context of word-processing documents (handlers3.SignHandler.createDocumentInfoContext):
 * holds the loaded Document and reports its page count and the size of each page in points.
 */
public class DocumentInfoContext extends DocumentSource implements DocumentHolder {
    private Document document;

    public DocumentInfoContext(SignatureSettings settings) {
        super(TypeHandler.create(), null, HandlerFactory.create(), settings);
        // The loader releases the document when the job ends.
        register(DocumentLoader.create());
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
     * Gets the page count and the page sizes of the loaded document, rounded to whole points; for
     * example an A4 page (595.3 x 841.9) gives 595 x 842.
     */
    @Override
    public IDocumentInfo getDocumentInfo() throws Exception {
        Document words = Operators.as(getDocumentContext().getDocument(), Document.class);
        DocumentInfo documentInfo = createDocumentInfo(words.getPageCount());
        for (int index = 0; index < words.getPageCount(); index++) {
            PageInfo page = words.getPageInfo(index);
            documentInfo.setPageSize(Math.round(page.getWidthInPoints()), Math.round(page.getHeightInPoints()), index);
        }
        return documentInfo;
    }
}
