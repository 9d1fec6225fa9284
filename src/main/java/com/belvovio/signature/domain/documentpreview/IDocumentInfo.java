package com.belvovio.signature.domain.documentpreview;

import com.belvovio.signature.domain.signatures.DocumentResultSignature;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.utils.common.Public;

/**
 * Information about a document: its page count, the size of each page and, for an archive, the
 * documents it holds.
 */
public interface IDocumentInfo {
    /**
     * Gets the number of pages (slides, worksheets, frames or archive entries).
     */
    @Public
    int getPageCount();

    /**
     * Gets the page sizes that are known, in the order they were recorded.
     */
    @Public
    java.util.List<PageInfo> getPages();

    /**
     * Gets the documents of an archive, one per entry; null for other documents.
     */
    @Public
    List<DocumentResultSignature> getDocuments();
}
