package com.belvovio.signature.legacy.domain.signatures.qrcode;

import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeReader;
import com.belvovio.signature.legacy.domain.qrcodes.QRCodeType;
import com.belvovio.signature.legacy.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * QR Code for Word documents. An Word-specific class for signature representation in a document.
 */
public class WordsQRCodeSignature extends QRCodeSignature {

    /**
     * Initializes a new instance of the {@link WordsQRCodeSignature} class.
     */
    @Public
    public WordsQRCodeSignature(){
        // Holds nothing Word-specific; each constructor forwards to QRCodeSignature unchanged.
        super();
    }

    /**
     * Initializes a new instance of the {@link WordsQRCodeSignature} class.
     *
     * @param qRCodeType The QR code type.
     * @param text The text.
     */
    @Public
    public WordsQRCodeSignature(QRCodeType qRCodeType, String text){
        super(qRCodeType, text);
    }

    /**
     * Initializes a new instance of the {@link WordsQRCodeSignature} class.
     *
     * @param barCodeReader  The bar code reader.
     * @param searchOptions  The search options.
     */
    public WordsQRCodeSignature(BarCodeReader barCodeReader, SearchOptions searchOptions){
        // Raw data, encoding type and any decoding of the text are handled by the base
        // constructor; barCodeReader must not be null.
        super(barCodeReader, searchOptions);
    }
}
