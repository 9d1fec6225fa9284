package com.belvovio.signature.handlers;

import com.belvovio.signature.domain.documentpreview.IDocumentInfo;

/**
 * Builds the document information (file type, size, pages) of the document of a document-info
 * context (DocumentSource.getDocumentInfo).
 * <p>
 * The families name this step getDocumentInfo, loadDocumentInfo or readDocumentInfo; the default
 * of each hands the call on to the next, so a call reaches the one the provider implements.
 */
public interface DocumentInfoProvider {
    /**
     * Gets the information of the document of the context.
     *
     * @param source The document-info context holding the loaded document
     * @return The document information
     */
    default IDocumentInfo getDocumentInfo(DocumentSource source) throws Exception {
        return loadDocumentInfo(source);
    }

    default IDocumentInfo loadDocumentInfo(DocumentSource source) throws Exception {
        return readDocumentInfo(source);
    }

    default IDocumentInfo readDocumentInfo(DocumentSource source) throws Exception {
        return null;
    }
}
