package com.belvovio.signature.options.barcodeverification;

import com.belvovio.signature.domain.barcodes.BarcodeType;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * The words document barcode verification parameters.
 *
 */
public class WordsVerifyBarcodeOptions extends VerifyBarcodeOptions {
    /**
     * Initializes a new instance of the WordsVerifyBarcodeOptions class.
     */
    @Public
    public WordsVerifyBarcodeOptions() {
        // Repeats the empty text the base constructor already sets. The encode type stays null.
        setText(StringExtensions.Empty);
        return;
    }

    /**
     * Initializes a new instance of the WordsVerifyBarcodeOptions class with specified text.
     *
     * @param text Verification text, barcode value should be equal to this text.
     */
    @Public
    public WordsVerifyBarcodeOptions(String text) {
        // this() first sets empty text, which the next line replaces, so the result matches the
        // other constructors.
        this();
        setText(text);
        return;
    }

    /**
     * Initializes a new instance of the WordsVerifyBarcodeOptions class with specified text and encode type.
     *
     * @param text Verification text, barcode value should be equal to this text.
     * @param type Encode type, barcode encode type should be equal to this value.
     */
    @Public
    public WordsVerifyBarcodeOptions(String text, BarcodeType type) {
        // Does not call this(), but the base constructor already supplies the same empty-text and
        // null-type defaults.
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
        return StringExtensions
                .format("WordsVerifyBarcodeOptions: VerifyAllPages={0}, Text={1}, PageN = {2}",
                        this.getVerifyAllPages(), this.getText(), this.getDocumentPageNumber());
    }
}
