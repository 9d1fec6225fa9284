package com.belvovio.signature.legacy.options.barcodeverification;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.legacy.domain.barcodes.BarcodeType;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.legacy.options.PagesSetup;
import com.belvovio.signature.utils.common.Public;

/**
 * Options for Images verification by barcode
 */
public class ImagesVerifyBarcodeOptions extends VerifyBarcodeOptions {

    /**
     * Page number for verification process
     */
    private Integer documentPageNumber;

    /**
     * Backed by a field of this class. initialize() sets it to 1, so it is not null unless a
     * caller sets it to null.
     */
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
     * Concrete pages for verification
     */
    private PagesSetup pagesSetup;

    /**
     * Final, so subclasses cannot change where the page setup is stored.
     */
    @Override
    @Public
    public final PagesSetup getPagesSetup() {
        return pagesSetup;
    }

    @Override
    @Public
    public final void setPagesSetup(PagesSetup value) {
        pagesSetup = value;
    }

    /**
     * Flag for verification all signatures in all pages
     */
    private boolean verifyAllPages;

    @Override
    @Public
    public final boolean getVerifyAllPages() {
        return verifyAllPages;
    }

    @Override
    @Public
    public final void setVerifyAllPages(boolean value) {
        verifyAllPages = value;
    }

    /**
     * Initializes a new instance of the {@link ImagesVerifyBarcodeOptions} class.
     */
    @Public
    public ImagesVerifyBarcodeOptions() {
        this.setText(StringExtensions.Empty);
        initialize();
    }

    /**
     * Initializes a new instance of the {@link ImagesVerifyBarcodeOptions} class.
     *
     * @param text Text, correct barcode text.
     */
    @Public
    public ImagesVerifyBarcodeOptions(String text) {
        this.setText(text);
        initialize();
    }

    /**
     * Initializes a new instance of the {@link ImagesVerifyBarcodeOptions} class.
     *
     * @param text Text, correct barcode text.
     * @param type Encode type.
     */
    @Public
    public ImagesVerifyBarcodeOptions(String text, BarcodeType type) {
        this.setText(text);
        this.setEncodeType(type);
        initialize();
    }

    /**
     * Called after the text and encode type are set, so constructor arguments never touch these
     * defaults. Every constructor must call it, or the page number and page setup stay null.
     */
    private void initialize() {
        this.setDocumentPageNumber(1); //default
        this.setPagesSetup(new PagesSetup());
        this.setVerifyAllPages(false);
    }

    /**
     * Unlike the base getPageNumbers, there is no all-pages fallback here. The stored verifyAllPages flag and
     * a null page number reach n.a unchanged. With the initialize() defaults, n.a gets false, a
     * new PagesSetup, page 1 and numberOfPages.
     */
    @Override
    public List<Integer> getPageNumbers(int numberOfPages) {
        return n.a(
                this.getVerifyAllPages(),
                this.getPagesSetup(),
                this.getDocumentPageNumber(),
                numberOfPages);
    }

    @Override
    @Public
    public String toString() {
        // Placeholder indices follow the argument order. MatchType, which the base string shows,
        // is left out.
        return StringExtensions.format("ImagesVerifyBarcodeOptions: VerifyAllPages={0}, Text={1}, PageN = {2}",
                this.getVerifyAllPages(),
                this.getText(),
                this.getDocumentPageNumber()
        );
    }
}
