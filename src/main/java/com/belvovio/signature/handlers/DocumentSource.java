package com.belvovio.signature.handlers;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.documentpreview.DocumentInfo;
import com.belvovio.signature.domain.documentpreview.IDocumentInfo;

/**
 * Context of a document-info job (SignatureProcessor.getDocumentInfo): the loaded document and
 * the provider that reads its information.
 */
public abstract class DocumentSource extends SignatureProcessor2 {
    /**
     * Provider of the document information
     */
    private DocumentInfoProvider infoProvider;

    /**
     * Initializes a new instance of the DocumentSource class.
     *
     * @param owner The owner
     * @param infoProvider The provider of the document information
     * @param metaInfoReader The reader of the signature meta-info
     * @param settings The settings
     */
    public DocumentSource(FormatHandler owner, DocumentInfoProvider infoProvider, MetaInfoReader metaInfoReader, SignatureSettings settings) {
        // 2 marks the document info; sign, verify, search, update and delete pass 3 to 7.
        super(2, owner, metaInfoReader, settings);
        this.infoProvider = infoProvider;
    }

    /**
     * Gets the information of the loaded document from the provider.
     *
     * @return The document information, or null without a provider
     */
    public IDocumentInfo getDocumentInfo() throws Exception {
        return infoProvider != null ? infoProvider.getDocumentInfo(this) : null;
    }

    /**
     * Creates the document information of a document with the given count of pages, for the
     * provider to fill in.
     *
     * @param pageCount The count of pages
     * @return The new document information
     */
    public DocumentInfo createDocumentInfo(int pageCount) {
        return new DocumentInfo(pageCount);
    }

    /**
     * Registers the loader that releases the loaded document when the job ends.
     *
     * @param loader The loader
     */
    public final void register(ImageLoader loader) {
        setCallback(loader);
    }
}
