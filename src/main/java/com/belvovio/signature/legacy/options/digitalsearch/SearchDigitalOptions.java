package com.belvovio.signature.legacy.options.digitalsearch;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.legacy.options.PagesSetup;
import com.belvovio.signature.legacy.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Base for digital-signature search options. It keeps its own page number, page setup and
 * search-all flag rather than inheriting their storage.
 */
public abstract class SearchDigitalOptions extends SearchOptions {

    /**
     * Page number for search
     */
    private Integer documentPageNumber;

    @Override
    @Public
    public Integer getDocumentPageNumber() {
        return documentPageNumber;
    }

    @Override
    @Public
    public void setDocumentPageNumber(Integer value) {
        documentPageNumber = value;
    }

    /**
     * Concrete pages for search
     */
    private PagesSetup pagesSetup;

    @Override
    @Public
    public PagesSetup getPagesSetup() {
        return pagesSetup;
    }

    @Override
    @Public
    public void setPagesSetup(PagesSetup value) {
        pagesSetup = value;
    }

    /**
     * Flag for search all signatures in all pages
     */
    private boolean searchAllPages;

    @Override
    @Public
    public boolean getSearchAllPages() {
        return searchAllPages;
    }

    @Override
    @Public
    public void setSearchAllPages(boolean value) {
        searchAllPages = value;
    }

    /**
     * Initializes a new instance of the {@link SearchDigitalOptions} class.
     */
    @Public
    public SearchDigitalOptions() {
        // Page 1 is the starting page. The page setup stays null and searchAllPages stays false
        // until a caller sets them.
        this.setDocumentPageNumber(1); //default
        setType(8);
    }

    /**
     * Unlike VerifyBarcodeOptions.getPageNumbers, there is no all-pages fallback. A null page number with
     * searchAllPages false reaches n.a unchanged, as does a null page setup.
     */
    @Override
    public List<Integer> getPages(int numberOfPages) {
        return n.a(
                this.getSearchAllPages(),
                this.getPagesSetup(),
                this.getDocumentPageNumber(),
                numberOfPages);
    }
}
