package com.belvovio.signature.legacy.domain.signatures.qrcode;

import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeReader;
import com.belvovio.signature.legacy.domain.qrcodes.QRCodeType;
import com.belvovio.signature.legacy.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * QR Code for Presentation documents. A Presentation-specific class for signature representation in a document.
 */
public class SlidesQRCodeSignature extends QRCodeSignature {

    /**
     * Initializes a new instance of the {@link SlidesQRCodeSignature} class.
     */
    @Public
    public SlidesQRCodeSignature(){
        // Adds no state of its own; the defaults for encoding type and text come from
        // QRCodeSignature.
        super();
    }

    /**
     * Initializes a new instance of the {@link SlidesQRCodeSignature} class.
     *
     * @param qRCodeType The QR code type.
     * @param text The text.
     */
    @Public
    public SlidesQRCodeSignature(QRCodeType qRCodeType, String text){
        super(qRCodeType, text);
    }

    /**
     * Initializes a new instance of the {@link SlidesQRCodeSignature} class.
     *
     * @param barCodeReader  The bar code reader.
     * @param searchOptions  The search options.
     */
    public SlidesQRCodeSignature(BarCodeReader barCodeReader, SearchOptions searchOptions){
        // Not marked @Public. The base constructor reads raw data and type from the reader and
        // decodes text when the options carry an encryption.
        super(barCodeReader, searchOptions);
    }
}
