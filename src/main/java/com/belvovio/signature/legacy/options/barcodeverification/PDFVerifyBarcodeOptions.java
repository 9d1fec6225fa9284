package com.belvovio.signature.legacy.options.barcodeverification;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.legacy.domain.barcodes.BarcodeType;
import com.belvovio.signature.utils.common.Public;

/**
 * Barcode verification options for PDF documents. It overrides no page members, so the inherited
 * getPageNumbers verifies all pages when verifyAllPages is false, hasSpecifiedPages() is false and the page number is null.
 */
public class PDFVerifyBarcodeOptions extends VerifyBarcodeOptions {

    /**
     * Initializes a new instance of the {@link PDFVerifyBarcodeOptions} class.
     */
    @Public
    public PDFVerifyBarcodeOptions() {
        this.setText(StringExtensions.Empty);
    }

    /**
     * Initializes a new instance of the {@link PDFVerifyBarcodeOptions} class.
     *
     * @param text Text, correct barcode text.
     */
    @Public
    public PDFVerifyBarcodeOptions(String text) {
        // The encode type stays null from the base constructor.
        this.setText(text);
    }

    /**
     * Initializes a new instance of the {@link PDFVerifyBarcodeOptions} class.
     *
     * @param text Text, correct barcode text.
     * @param type Encode type
     */
    @Public
    public PDFVerifyBarcodeOptions(String text, BarcodeType type) {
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
        // Placeholder indices must match the order of the three arguments.
        return StringExtensions.format("PDFVerifyBarcodeOptions: VerifyAllPages={0}, Text={1}, PageN = {2}",
                getVerifyAllPages(), getText(), getDocumentPageNumber());
    }
}
