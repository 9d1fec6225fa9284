package com.belvovio.signature.domain.signatures.barcode;

import com.belvovio.signature.domain.barcodes.BarcodeType;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeReader;
import com.belvovio.signature.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents barcode signature on an image document.
 */
public class ImagesBarcodeSignature extends BarcodeSignature {
    /**
     * Initializes a new instance of the ImagesBarcodeSignature class.
     */
    @Public
    public ImagesBarcodeSignature() {
        // Inherits the base defaults: Code128 encoding and empty text.
        super();
    }

    /**
     * Initializes a new instance of the ImagesBarcodeSignature class.
     *
     * @param encodeType Barcode type for barcode signature.
     * @param text       Text for barcode signature.
     */
    @Public
    public ImagesBarcodeSignature(BarcodeType encodeType, String text) {
        // The type and text are stored exactly as passed, without any validation.
        super(encodeType, text);
    }

    /**
     * Used for barcodes recognized in an image. Text and code text both take the reader's code
     * text, and the type comes from the reader.
     */
    public ImagesBarcodeSignature(BarCodeReader reader, SearchOptions searchOptions) {
        super(reader, searchOptions);
    }
}
