package com.belvovio.signature.options.barcodeverification;

import com.belvovio.signature.domain.barcodes.BarcodeType;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * The Cells document barcode verification parameters.
 *
 */
public class CellsVerifyBarcodeOptions extends VerifyBarcodeOptions {
    /**
     * Initializes a new instance of the CellsVerifyBarcodeOptions class.
     */
    @Public
    public CellsVerifyBarcodeOptions() {
        // Repeats the empty text the base constructor already sets. The encode type stays null, as
        // the base constructor left it.
        setText(StringExtensions.Empty);
        return;
    }

    /**
     * Initializes a new instance of the CellsVerifyBarcodeOptions class with specified text.
     *
     * @param text Verification text, barcode value should be equal to this text.
     */
    @Public
    public CellsVerifyBarcodeOptions(String text) {
        // Only the text is set and the encode type stays null. Page selection uses the base
        // fallback, so with no page number and no pages setup all pages are verified.
        setText(text);
        return;
    }

    /**
     * Initializes a new instance of the CellsVerifyBarcodeOptions class with specified barcode text and encode type.
     *
     * @param text Verification text, barcode value should be equal to this text.
     * @param type Encode type, barcode encode type should be equal to this value.
     */
    @Public
    public CellsVerifyBarcodeOptions(String text, BarcodeType type) {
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
        // Unlike the other format options, this string also reports IsValid. The page values come
        // from the inherited getters.
        return StringExtensions
                .format("CellsVerifyBarcodeOptions: IsValid={0}, VerifyAllPages={1}, Text={2}, PageN = {3}",
                        this.isValid(), this.getVerifyAllPages(), this.getText(), this.getDocumentPageNumber());
    }
}
