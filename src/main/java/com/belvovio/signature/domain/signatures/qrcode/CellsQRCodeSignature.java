package com.belvovio.signature.domain.signatures.qrcode;

import com.belvovio.signature.domain.qrcodes.QRCodeType;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeReader;
import com.belvovio.signature.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Adds no state to QRCodeSignature and only forwards its constructors. The no-argument one leaves
 * the QR encoding type and empty text.
 */
public class CellsQRCodeSignature extends QRCodeSignature {
    /**
     * Signature constructor
     */
    @Public
    public CellsQRCodeSignature() {
    }

    /**
     * Signature constructor
     *
     * @param encodeType QR code encode type
     * @param text       QR code encoded text
     */
    @Public

    public CellsQRCodeSignature(QRCodeType encodeType, String text) {
        super(encodeType, text);
    }

    /**
     * Built from a recognition result. Text is decrypted only when the options are search QR code
     * options that carry an encryption.
     */
    public CellsQRCodeSignature(BarCodeReader barcodeReader, SearchOptions options) {
        super(barcodeReader, options);
    }
}
