package com.belvovio.signature.options.barcodeverification;

import com.belvovio.signature.domain.barcodes.BarcodeType;
import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.PagesSetup;
import com.belvovio.signature.utils.common.Public;

/**
 * The images document barcode verification parameters.
 */
public class ImagesVerifyBarcodeOptions extends VerifyBarcodeOptions {
    /**
     * These three fields shadow the parent's page settings. The getters and setters below read and
     * write only this class's copies, so the parent's stored values are bypassed.
     */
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
     * Starts null, but initialize always replaces it with a new PagesSetup. The getter and setter
     * are final, so it is null only if a caller sets null.
     */
    private PagesSetup pagesSetup;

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
     * Starts false and initialize sets it false again.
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
     * Initializes a new instance of the ImagesVerifyBarcodeOptions class.
     */
    @Public
    public ImagesVerifyBarcodeOptions() {
        this.setText(StringExtensions.Empty);
        // Runs after every superclass constructor, so these page defaults override whatever the
        // superclasses set.
        this.initialize();
        return;
    }

    /**
     * Initializes a new instance of the ImagesVerifyBarcodeOptions class with specified text.
     *
     * @param text Verification text, barcode value should be equal to this text.
     */
    @Public
    public ImagesVerifyBarcodeOptions(String text) {
        this.setText(text);
        this.initialize();
        return;
    }

    /**
     * Initializes a new instance of the ImagesVerifyBarcodeOptions class with specified text and encode type.
     *
     * @param text Verification text, barcode value should be equal to this text.
     * @param type Encode type, barcode encode type should be equal to this value.
     */
    @Public
    public ImagesVerifyBarcodeOptions(String text, BarcodeType type) {
        this.setText(text);
        this.setEncodeType(type);
        this.initialize();
        return;
    }

    /**
     * Initializes all options
     */
    private void initialize() {
        // The default is page 1 only, with verify-all switched off.
        this.setDocumentPageNumber(1);
        this.setPagesSetup(new PagesSetup());
        this.setVerifyAllPages(false);
    }

    /**
     * Use this method to use information about pages to calculate page numbers
     * to verify
     *
     * @param pageCount Pages count
     * @return Array of page order numbers to verify
     */
    @Override
    public List<Integer> getPagesToVerify(int pageCount) {
        // Unlike VerifyBarcodeOptions, a null page number does not switch to verifying all pages.
        // It reaches the resolver as it is.
        return PageSelector.collectPages(this.getVerifyAllPages(), this.getPagesSetup(), this.getDocumentPageNumber(), pageCount);
    }

    /**
     * Returns a <see cref="String" /> that represents this instance.
     * <p/>
     * A <see cref="String" /> that represents this instance.
     */
    @Override
    @Public
    public String toString() {
        return StringExtensions.format("ImagesVerifyBarcodeOptions: VerifyAllPages={0}, Text={1}, PageN = {2}", this.getVerifyAllPages(), this.getText(), this.getDocumentPageNumber());
    }
}
