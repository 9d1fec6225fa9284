package com.belvovio.signature.domain.signatures.barcode;

import com.belvovio.signature.domain.barcodes.BarcodeType;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeReader;
import com.belvovio.signature.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents barcode signature on a PDF document.
 */
public class PdfBarcodeSignature extends BarcodeSignature {
    /**
     * Initializes a new instance of the PdfBarcodeSignature class.
     */
    @Public
    public PdfBarcodeSignature() {
        // Inherits the base defaults: Code128 encoding and empty text.
        super();
    }

    /**
     * Initializes a new instance of the PdfBarcodeSignature class.
     *
     * @param encodeType Barcode type for barcode signature.
     * @param text       Text for barcode signature.
     */
    @Public
    public PdfBarcodeSignature(BarcodeType encodeType, String text) {
        // The type and text are stored exactly as passed, without validation.
        super(encodeType, text);
    }

    /**
     * Used for barcodes found in a PDF. Text and code text both come from the reader's code text,
     * and the type comes from the reader.
     */
    public PdfBarcodeSignature(BarCodeReader reader, SearchOptions searchOptions) {
        super(reader, searchOptions);
    }
}
