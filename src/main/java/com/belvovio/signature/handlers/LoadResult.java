package com.belvovio.signature.handlers;

/**
 * A document loaded for processing, as a loader hands it to the processor
 * (SignatureProcessor2.setDocumentContext): the document object of its engine, its page count and
 * its pages.
 */
public interface LoadResult {
    /**
     * Gets the loaded document.
     *
     * @return The document object of the engine, or null
     */
    Object getDocument();

    /**
     * Gets the count of pages (sheets, slides, entries) of the document.
     *
     * @return The count of pages
     */
    int getPages() throws Exception;

    /**
     * Gets a page of the document.
     *
     * @param pageNumber The page number, starting with 1
     * @return The page object, or null when the document gives none
     */
    Object getPage(int pageNumber);
}
