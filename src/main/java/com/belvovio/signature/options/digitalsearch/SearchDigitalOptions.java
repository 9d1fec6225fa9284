package com.belvovio.signature.options.digitalsearch;

import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.options.PagesSetup;
import com.belvovio.signature.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * The base abstract class for search parameters.
 *
 */
public abstract class SearchDigitalOptions extends SearchOptions {
    private Integer documentPageNumber;

    @Override
    @Public
    public Integer getDocumentPageNumber() {
        return this.documentPageNumber;
    }

    @Override
    @Public
    public void setDocumentPageNumber(Integer value) {
        this.documentPageNumber = value;
    }

    /**
     * Null until a caller sets it, and nothing here creates one, so getPagesToSearch passes null to the
     * resolver by default.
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
     * Defaults to false.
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
     * Initializes new instance of SearchDigitalOptions
     */
    @Public
    public SearchDigitalOptions() {
        this.setDocumentPageNumber(1);
        // This signature type value is fixed here for every subclass. None of the subclasses
        // change it.
        this.setSignatureType(8);
        return;
    }

    /**
     * Use this method to use information about pages to calculate page numbers
     * to search
     *
     * @param pageCount Pages count
     * @return Array of page order numbers to search
     */
    @Override
    public List<Integer> getPagesToSearch(int pageCount) {
        // Unlike VerifyBarcodeOptions, there is no fallback to all pages when the page number is
        // null. The value is passed to the resolver as it is.
        return PageSelector.collectPages(this.getSearchAllPages(), this.getPagesSetup(), this.getDocumentPageNumber(), pageCount);
    }
}
