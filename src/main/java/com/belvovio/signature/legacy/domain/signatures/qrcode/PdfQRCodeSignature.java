package com.belvovio.signature.legacy.domain.signatures.qrcode;

import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeReader;
import com.belvovio.signature.legacy.domain.qrcodes.QRCodeType;
import com.belvovio.signature.legacy.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * QR Code for Pdf documents. An Pdf-specific class for signature representation in a document.
 */
public class PdfQRCodeSignature extends QRCodeSignature {

    /**
     * Initializes a new instance of the {@link PdfQRCodeSignature} class.
     */
    @Public
    public PdfQRCodeSignature(){
        // Holds no state of its own; every constructor only forwards to QRCodeSignature.
        super();
    }

    /**
     * Initializes a new instance of the {@link PdfQRCodeSignature} class.
     *
     * @param qRCodeType The QR code type.
     * @param text The text.
     */
    @Public
    public PdfQRCodeSignature(QRCodeType qRCodeType, String text){
        super(qRCodeType, text);
    }

    /**
     * Initializes a new instance of the {@link PdfQRCodeSignature} class.
     *
     * @param barCodeReader  The bar code reader.
     * @param searchOptions  The search options.
     */
    public PdfQRCodeSignature(BarCodeReader barCodeReader, SearchOptions searchOptions){
        // Raw data, type and decoding all come from the base constructor; barCodeReader must not
        // be null.
        super(barCodeReader, searchOptions);
    }
}
