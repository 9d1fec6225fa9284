package com.belvovio.signature.options.barcodeverification;

import com.belvovio.signature.domain.barcodes.BarcodeType;
import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.textverification.VerifyTextOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * The base abstract class for all document types barcode verification parameters.
 *
 */
public abstract class VerifyBarcodeOptions extends VerifyTextOptions {
    /**
     * Null means no encode type was chosen. The constructor sets null, and the text-only subclass
     * constructors keep it.
     */
    private BarcodeType encodeType;

    @Public
    public final BarcodeType getEncodeType() {
        return encodeType;
    }

    @Public
    public final void setEncodeType(BarcodeType value) {
        encodeType = value;
    }

    /**
     * Initializes a new instance of the <see cref="VerifyBarcodeOptions" /> class.
     */
    @Public
    public VerifyBarcodeOptions() {
        // The value is handed to the VerifyTextOptions constructor as it is.
        super(3);
        this.setText(StringExtensions.Empty);
        this.setEncodeType(null);
        return;
    }

    /**
     * Use this method to override in the inheritance class to use information about pages to calculate page numbers
     * to verify
     *
     * @param pageCount Pages count
     * @return Array of page order numbers to verify
     */
    @Override
    public List<Integer> getPagesToVerify(int pageCount) {
        // This is a local copy, so the fallback below changes only this call's result and never
        // the stored flag.
        boolean verifyAllPages = this.getVerifyAllPages();
        // with no page number given, fall back to verifying all pages
        if ((!verifyAllPages) && (!this.hasPagesSetup()) && (this.getDocumentPageNumber() == null)) {
            // For example, with the flag off, no pages setup and a null page number, a 5-page
            // document is resolved with verifyAllPages true.
            verifyAllPages = true;
        }
        return PageSelector.collectPages(verifyAllPages, this.getPagesSetup(), this.getDocumentPageNumber(), pageCount);
    }

    /**
     * Returns a <see cref="String" /> that represents this instance.
     * <p/>
     * A <see cref="String" /> that represents this instance.
     */
    @Override
    @Public
    public String toString() {
        // Only this base string includes MatchType. The format-specific subclasses leave it out.
        return StringExtensions.format(
                "VerifyBarcodeOptions: VerifyAllPages={0}, Text={1}, PageNumber={2}. MatchType = {3}",
                this.getVerifyAllPages(),
                this.getText(),
                this.getDocumentPageNumber(),
                this.getMatchType());
    }
}
