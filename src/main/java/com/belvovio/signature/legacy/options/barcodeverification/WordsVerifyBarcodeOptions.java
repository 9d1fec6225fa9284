package com.belvovio.signature.legacy.options.barcodeverification;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.legacy.domain.barcodes.BarcodeType;
import com.belvovio.signature.utils.common.Public;

/**
 * Barcode verification options for Words documents. It inherits the base all-pages fallback in
 * getPageNumbers.
 */
public class WordsVerifyBarcodeOptions extends VerifyBarcodeOptions {

    /**
     * Initializes a new instance of the {@link WordsVerifyBarcodeOptions} class.
     */
    @Public
    public WordsVerifyBarcodeOptions() {
        this.setText(StringExtensions.Empty);
    }

    /**
     * Initializes a new instance of the {@link WordsVerifyBarcodeOptions} class.
     *
     * @param text Text, correct barcode text.
     */
    @Public
    public WordsVerifyBarcodeOptions(String text) {
        // this() must come first. Its default text is then overwritten by text, so the order of
        // these two calls matters.
        this();
        this.setText(text);
    }

    /**
     * Initializes a new instance of the {@link WordsVerifyBarcodeOptions} class.
     *
     * @param text Text, correct barcode text.
     * @param type Encode type.
     */
    @Public
    public WordsVerifyBarcodeOptions(String text, BarcodeType type) {
        // This constructor does not chain to this(). The base constructor alone sets the default
        // text and the null type before both are replaced here.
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
        // Placeholder indices must follow the argument order.
        return StringExtensions.format("WordsVerifyBarcodeOptions: VerifyAllPages={0}, Text={1}, PageN = {2}",
                getVerifyAllPages(), getText(), getDocumentPageNumber());
    }
}
