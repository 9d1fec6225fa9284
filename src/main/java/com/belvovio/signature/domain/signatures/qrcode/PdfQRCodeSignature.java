/*
 * Adds no fields or behavior to QRCodeSignature; each constructor forwards to the matching parent
 * constructor, so defaults, text decoding and encryption handling all come from the parent.
 */
package com.belvovio.signature.domain.signatures.qrcode;

import com.belvovio.signature.domain.qrcodes.QRCodeType;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeReader;
import com.belvovio.signature.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

public class PdfQRCodeSignature extends QRCodeSignature {

    @Public
    public PdfQRCodeSignature() {
    }

    @Public
    public PdfQRCodeSignature(QRCodeType encodeType, String text) {
        super(encodeType, text);
    }

    public PdfQRCodeSignature(BarCodeReader barcodeReader, SearchOptions options) {
        super(barcodeReader, options);
    }
}
