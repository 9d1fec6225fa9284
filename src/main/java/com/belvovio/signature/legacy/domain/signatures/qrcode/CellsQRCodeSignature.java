package com.belvovio.signature.legacy.domain.signatures.qrcode;

import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeReader;
import com.belvovio.signature.legacy.domain.qrcodes.QRCodeType;
import com.belvovio.signature.legacy.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * QR Code for Excel documents. An Excel-specific class for signature representation in a document.
 */
public class CellsQRCodeSignature extends QRCodeSignature {
    /**
     * Initializes a new instance of the {@link CellsQRCodeSignature} class.
     */
    @Public
    public CellsQRCodeSignature() {
        // Adds nothing to QRCodeSignature, so the default encoding type and text come from the
        // base constructor.
        super();
    }

    /**
     * Initializes a new instance of the {@link CellsQRCodeSignature} class.
     *
     * @param qRCodeType The QR code type.
     * @param text The text.
     */
    @Public
    public CellsQRCodeSignature(QRCodeType qRCodeType, String text) {
        super(qRCodeType, text);
    }

    /**
     * Initializes a new instance of the {@link CellsQRCodeSignature} class.
     *
     * @param barCodeReader  The bar code reader.
     * @param searchOptions  The search options.
     */
    public CellsQRCodeSignature(BarCodeReader barCodeReader, SearchOptions searchOptions) {
        // Not marked @Public. The base constructor fills raw data, encoding type and, when the
        // options carry an encryption, the decoded text.
        super(barCodeReader, searchOptions);
    }
}
