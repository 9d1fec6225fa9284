package com.belvovio.signature.options;

import java.util.List;

/**
 * Resolves the pages an option applies to, once the page count of the document is known.
 * Search options hand one to their {@link BarcodeOptionsContext}.
 */
public interface PageProvider
{
    /**
     * Gets the one-based numbers of the pages to process.
     *
     * @param pagesCount The number of pages in the document.
     * @return The page numbers; may be empty.
     */
    List<Integer> getPages(int pagesCount);
}
