package com.belvovio.signature.legacy.options.barcodeverification;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.legacy.domain.barcodes.BarcodeType;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.legacy.options.textverification.VerifyTextOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Options for barcode(text) verification
 */
public abstract class VerifyBarcodeOptions extends VerifyTextOptions {

    /**
     * A type of BarCode.
     */
    private BarcodeType encodeType;

    /**
     * Gets the type of BarCode.
     */
    @Public
    public final BarcodeType getEncodeType() {
        return encodeType;
    }

    /**
     * Sets the type of BarCode.
     *
     * @param value The new type value.
     */
    @Public
    public final void setEncodeType(BarcodeType value) {
        encodeType = value;
    }

    /**
     * Initializes a new instance of the {@link VerifyBarcodeOptions} class.  */
    @Public
    public VerifyBarcodeOptions()
    {
        // super(3) must be the first statement. The text and encode type below replace whatever
        // the superclass constructor leaves there.
        super(3);
        this.setText(StringExtensions.Empty);
        // Every subclass constructor without a type argument keeps this null.
        this.setEncodeType(null);
    }

    @Override
    public List<Integer> getPageNumbers(int numberOfPages) {
        // Copied into a local so the fallback below never changes the stored flag.
        // getVerifyAllPages() still returns false afterwards.
        boolean verifyAll = this.getVerifyAllPages();
        //without a page number or other page selection all pages are verified
        if (!verifyAll && !hasSpecifiedPages() && this.getDocumentPageNumber() == null) {
            verifyAll = true;
        }

        // Example: verifyAllPages false, hasSpecifiedPages() false and page number null give n.a(true,
        // pagesSetup, null, numberOfPages). A page number of 2 with the same flags gives
        // n.a(false, pagesSetup, 2, numberOfPages).
        return n.a(
                verifyAll,
                this.getPagesSetup(),
                this.getDocumentPageNumber(),
                numberOfPages);
    }

    /**
     * Prints all properties to string.
     *
     * @return All properties as string.
     */
    @Override
    @Public
    public String toString() {
        // Only this base string includes MatchType. The subclasses replace it with shorter
        // strings.
        return StringExtensions.format("VerifyBarcodeOptions: VerifyAllPages={0}, Text={1}, PageNumber={2}. MatchType = {3}",
                this.getVerifyAllPages(),
                this.getText(),
                this.getDocumentPageNumber(),
                this.getMatchType()
        );
    }
}
