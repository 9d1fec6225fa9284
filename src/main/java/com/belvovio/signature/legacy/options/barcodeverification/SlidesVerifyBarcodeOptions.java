package com.belvovio.signature.legacy.options.barcodeverification;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.legacy.domain.barcodes.BarcodeType;
import com.belvovio.signature.utils.common.Public;

/**
 * Barcode verification options for Slides documents. Page members come from the base classes, so
 * the inherited getPageNumbers switches to all pages when verifyAllPages is false, hasSpecifiedPages() is false and the
 * page number is null.
 */
public class SlidesVerifyBarcodeOptions extends VerifyBarcodeOptions {

    /**
     * Initializes a new instance of the {@link SlidesVerifyBarcodeOptions} class.
     */
    @Public
    public SlidesVerifyBarcodeOptions() {
        this.setText(StringExtensions.Empty);
    }

    /**
     * Initializes a new instance of the {@link SlidesVerifyBarcodeOptions} class.
     *
     * @param text Text, correct barcode text.
     */
    @Public
    public SlidesVerifyBarcodeOptions(String text) {
        // The encode type keeps the null set by the base constructor.
        this.setText(text);
    }

    /**
     * Initializes a new instance of the {@link SlidesVerifyBarcodeOptions} class.
     *
     * @param text Text, correct barcode text.
     * @param type Encode type
     */
    @Public
    public SlidesVerifyBarcodeOptions(String text, BarcodeType type) {
        this.setText(text);
        this.setEncodeType(type);
    }

    /**
     * Prints all properties to string.
     *
     * @return All properties as string.
     */
    @Override
    @Public
    public String toString() {
        // Keep the placeholder indices in step with the argument order.
        return StringExtensions.format("SlidesVerifyBarcodeOptions: VerifyAllPages={0}, Text={1}, PageN = {2}",
                getVerifyAllPages(), getText(), getDocumentPageNumber());
    }
}
