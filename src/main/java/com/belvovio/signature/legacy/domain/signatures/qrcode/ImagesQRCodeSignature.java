package com.belvovio.signature.legacy.domain.signatures.qrcode;

import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeReader;
import com.belvovio.signature.legacy.domain.qrcodes.QRCodeType;
import com.belvovio.signature.legacy.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * QR Code for Image documents. An Image-specific class for signature representation in a document.
 */
public class ImagesQRCodeSignature extends QRCodeSignature {

    /**
     * Initializes a new instance of the {@link ImagesQRCodeSignature} class.
     */
    @Public
    public ImagesQRCodeSignature(){
        // No image-specific state; the encoding type and text defaults are those of
        // QRCodeSignature.
        super();
    }

    /**
     * Initializes a new instance of the {@link ImagesQRCodeSignature} class.
     *
     * @param qRCodeType The QR code type.
     * @param text The text.
     */
    @Public
    public ImagesQRCodeSignature(QRCodeType qRCodeType, String text){
        super(qRCodeType, text);
    }

    /**
     * Initializes a new instance of the {@link ImagesQRCodeSignature} class.
     *
     * @param barCodeReader  The bar code reader.
     * @param searchOptions  The search options.
     */
    public ImagesQRCodeSignature(BarCodeReader barCodeReader, SearchOptions searchOptions){
        // Forwards unchanged, so text is decoded from the reader's data exactly as for the other
        // QR code classes.
        super(barCodeReader, searchOptions);
    }
}
