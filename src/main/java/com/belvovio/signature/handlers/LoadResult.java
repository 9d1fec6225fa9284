package com.belvovio.signature.handlers;

/**
 * A document loaded for processing, as a loader hands it to the processor
 * (SignatureProcessor2.setDocumentContext): the document object of its engine, its page count and
 * its pages.
 * <p>
 * The families name the document getter differently (getDocument, getContent, getSource,
 * getDocumentObject, getSourceObject, getSourceDocument, getImage) and the page getter getPage or
 * getPageAt. Each name is declared here; the default of each hands the call on to the next, so a
 * call by any name reaches the one the result implements.
 */
public interface LoadResult {
    /**
     * Gets the loaded document.
     *
     * @return The document object of the engine, or null
     */
    default Object getDocument() {
        return getContent();
    }

    default Object getContent() {
        return getSource();
    }

    default Object getSource() {
        return getDocumentObject();
    }

    default Object getDocumentObject() {
        return getSourceObject();
    }

    default Object getSourceObject() {
        return getSourceDocument();
    }

    default Object getSourceDocument() {
        return getImage();
    }

    default Object getImage() {
        return null;
    }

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
    default Object getPage(int pageNumber) {
        return getPageAt(pageNumber);
    }

    default Object getPageAt(int pageNumber) {
        return null;
    }
}
