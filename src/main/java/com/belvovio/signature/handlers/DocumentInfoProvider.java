package com.belvovio.signature.handlers;

import com.belvovio.signature.domain.documentpreview.IDocumentInfo;

/**
 * Builds the document information (file type, size, pages) of the document of a document-info
 * context (DocumentSource.getDocumentInfo).
 */
public interface DocumentInfoProvider {
    /**
     * Gets the information of the document of the context.
     *
     * @param source The document-info context holding the loaded document
     * @return The document information
     */
    IDocumentInfo getDocumentInfo(DocumentSource source) throws Exception;
}
