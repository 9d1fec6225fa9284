/*
 * Barcode signing options that store their own page number, pages setup and sign-all-pages flag in
 * place of the inherited ones. initialize sets their defaults to page 1, a new PagesSetup and
 * false. getPages passes these three values and the document's page count to n.a to choose the
 * pages to sign.
 */
package com.belvovio.signature.legacy.options.barcodesignature;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.legacy.options.PagesSetup;
import com.belvovio.signature.utils.common.Public;

public class ImagesBarcodeSignOptions extends BarcodeSignOptions {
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
    public void setDocumentPageNumber(int value) {
        documentPageNumber = value;
    }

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

    @Override
    @Public
    public final boolean getSignAllPages() {
        return signAllPages;
    }

    @Override
    @Public
    public final void setSignAllPages(boolean value) {
        signAllPages = value;
    }

    @Public
    public ImagesBarcodeSignOptions() {
        initialize();
    }

    @Public
    public ImagesBarcodeSignOptions(String text) {
        super(text);
        initialize();
    }

    /**
     * Runs after the base constructors, so these three defaults win over anything set through the
     * overridden setters before this point.
     */
    private void initialize() {
        setDocumentPageNumber(1);
        setPagesSetup(new PagesSetup());
        setSignAllPages(false);
    }

    @Override
    public List<Integer> getPages(int pageCount) {
        return n.a(getSignAllPages(), getPagesSetup(), getDocumentPageNumber(), pageCount);
    }
}
