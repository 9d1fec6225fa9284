// Stand-in for the word-processing engine's FixedPageSaveOptions (internal.layout5): base of the options of page-by-page formats (PDF, XPS, PostScript, images).
package com.belvovio.signature.internal.layout5;

/**
 * Options of formats written page by page; the page set selects the pages (all when unset).
 */
public abstract class FixedPageSaveOptions extends SaveOptions {
    private PageSet pageSet;

    public PageSet getPageSet() {
        return pageSet;
    }

    public void setPageSet(PageSet value) {
        pageSet = value;
    }
}
