package com.belvovio.signature.domain.signatures.barcode;

import com.belvovio.signature.domain.barcodes.BarcodeType;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeReader;
import com.belvovio.signature.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents barcode signature on a Words document.
 */
public class WordsBarcodeSignature extends BarcodeSignature {
    /**
     * Initializes a new instance of the WordsBarcodeSignature class.
     */
    @Public
    public WordsBarcodeSignature() {
        // Inherits the base defaults: Code128 encoding and empty text.
        super();
    }

    /**
     * Initializes a new instance of the WordsBarcodeSignature class.
     *
     * @param encodeType Barcode type for barcode signature.
     * @param text       Text for barcode signature.
     */
    @Public
    public WordsBarcodeSignature(BarcodeType encodeType, String text) {
        // The type and text are stored exactly as passed, without validation.
        super(encodeType, text);
    }

    /**
     * Used for barcodes found in a Words document. Text and code text both come from the reader's
     * code text, and the type comes from the reader.
     */
    public WordsBarcodeSignature(BarCodeReader reader, SearchOptions searchOptions) {
        super(reader, searchOptions);
    }
}
