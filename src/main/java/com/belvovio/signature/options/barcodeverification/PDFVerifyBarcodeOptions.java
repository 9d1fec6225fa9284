package com.belvovio.signature.options.barcodeverification;

import com.belvovio.signature.domain.barcodes.BarcodeType;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * The pdf document barcode verification parameters.
 *
 */
public class PDFVerifyBarcodeOptions extends VerifyBarcodeOptions {
    /**
     * Initializes a new instance of the PDFVerifyBarcodeOptions class.
     */
    @Public
    public PDFVerifyBarcodeOptions() {
        // Repeats the empty text the base constructor already sets. The encode type stays null.
        setText(StringExtensions.Empty);
        return;
    }

    /**
     * Initializes a new instance of the PDFVerifyBarcodeOptions class with specified text.
     *
     * @param text Verification text, barcode value should be equal to this text.
     */
    @Public
    public PDFVerifyBarcodeOptions(String text) {
        // Only the text is set and the encode type stays null. With no page number and no pages
        // setup, the inherited fallback verifies all pages.
        setText(text);
        return;
    }

    /**
     * Initializes a new instance of the PDFVerifyBarcodeOptions class with specified text and encode type.
     *
     * @param text Verification text, barcode value should be equal to this text.
     * @param type Encode type, barcode encode type should be equal to this value.
     */
    @Public
    public PDFVerifyBarcodeOptions(String text, BarcodeType type) {
        setText(text);
        setEncodeType(type);
        return;
    }

    /**
     * Returns a <see cref="String" /> that represents this instance.
     * <p/>
     * A <see cref="String" /> that represents this instance.
     */
    @Override
    @Public
    public String toString() {
        // PDF adds no page fields of its own, so these values come from the inherited getters.
        return StringExtensions.format(
                "PDFVerifyBarcodeOptions: VerifyAllPages={0}, Text={1}, PageN = {2}",
                this.getVerifyAllPages(),
                this.getText(),
                this.getDocumentPageNumber());
    }
}
