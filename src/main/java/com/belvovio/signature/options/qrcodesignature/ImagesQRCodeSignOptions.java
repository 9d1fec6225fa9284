/*
 * Keeps its own page number, pages setup and sign-all flag, overriding the inherited accessors,
 * and feeds all three to PageSelector.collectPages to choose the pages to sign. Both constructors
 * call initialize after the base-class constructor.
 */
package com.belvovio.signature.options.qrcodesignature;

import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.options.PagesSetup;
import com.belvovio.signature.utils.common.Public;

/**
 * QR code signing options for images documents.
 */
public class ImagesQRCodeSignOptions extends QRCodeSignOptions {

    private int documentPageNumber;
    private PagesSetup pagesSetup;
    private boolean signAllPages;

    @Override
    @Public
    public int getDocumentPageNumber() {
        return documentPageNumber;
    }

    @Override
    @Public
    public void setDocumentPageNumber(int documentPageNumber) {
        this.documentPageNumber = documentPageNumber;
    }

    @Override
    @Public
    public PagesSetup getPagesSetup() {
        return pagesSetup;
    }

    @Override
    @Public
    public void setPagesSetup(PagesSetup pagesSetup) {
        this.pagesSetup = pagesSetup;
    }

    @Override
    @Public
    public boolean getSignAllPages() {
        return signAllPages;
    }

    @Override
    @Public
    public void setSignAllPages(boolean signAllPages) {
        this.signAllPages = signAllPages;
    }

    @Public
    public ImagesQRCodeSignOptions() {
        initialize();
    }

    @Public
    public ImagesQRCodeSignOptions(String text) {
        super(text);
        initialize();
    }

    /**
     * Defaults to page 1, a fresh PagesSetup and signing a single page; runs after the base-class
     * constructor, so a new instance starts with these values.
     */
    private void initialize() {
        setDocumentPageNumber(1);
        setPagesSetup(new PagesSetup());
        setSignAllPages(false);
    }

    /**
     * Uses the three fields held in this class; pageCount is passed through unchanged.
     */
    @Override
    public List<Integer> getPageNumbers(int pageCount) {
        return PageSelector.collectPages(getSignAllPages(), getPagesSetup(), getDocumentPageNumber(), pageCount);
    }
}
