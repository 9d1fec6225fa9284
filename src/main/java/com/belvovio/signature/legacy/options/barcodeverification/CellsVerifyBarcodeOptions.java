package com.belvovio.signature.legacy.options.barcodeverification;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.legacy.domain.barcodes.BarcodeType;
import com.belvovio.signature.utils.common.Public;

/**
 * Barcode verification options for Cells documents. Page members are not overridden, so the
 * inherited getPageNumbers verifies all pages when verifyAllPages is false, hasSpecifiedPages() is false and the page
 * number is null.
 */
public class CellsVerifyBarcodeOptions extends VerifyBarcodeOptions {

    /**
     * Initializes a new instance of the {@link CellsVerifyBarcodeOptions} class.
     */
    @Public
    public CellsVerifyBarcodeOptions() {
        this.setText(StringExtensions.Empty);
    }

    /**
     * Initializes a new instance of the {@link CellsVerifyBarcodeOptions} class.
     *
     * @param text Text, correct barcode text.
     */
    @Public
    public CellsVerifyBarcodeOptions(String text) {
        // The encode type stays null, as the base constructor leaves it.
        this.setText(text);
    }

    /**
     * Initializes a new instance of the {@link CellsVerifyBarcodeOptions} class.
     *
     * @param text Text, correct barcode text.
     * @param type Encode type
     */
    @Public
    public CellsVerifyBarcodeOptions(String text, BarcodeType type) {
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
        // Only this subclass string also reports isValid(). Placeholder indices must follow the
        // argument order.
        return StringExtensions.format("CellsVerifyBarcodeOptions: IsValid={0}, VerifyAllPages={1}, Text={2}, PageN = {3}",
                isValid(), getVerifyAllPages(), getText(), getDocumentPageNumber());
    }
}
