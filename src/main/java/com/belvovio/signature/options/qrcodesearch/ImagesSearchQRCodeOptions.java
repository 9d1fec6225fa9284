package com.belvovio.signature.options.qrcodesearch;

import com.belvovio.signature.domain.qrcodes.QRCodeType;
import com.belvovio.signature.utils.common.Public;

/**
 * QR code search options for image documents. Every constructor ends with the document page number
 * set to 1.
 */
public class ImagesSearchQRCodeOptions extends SearchQRCodeOptions {
    /**
     * Initializes a new instance of the class
     */
    @Public
    public ImagesSearchQRCodeOptions()
    {
        // This runs after the base defaults, so page 1 holds here even if the base default
        // changes.
        setDocumentPageNumber(1);
    }

    /**
     * Initializes a new instance of the class
     *
     * @param encodeType The search barcode type
     */
    @Public
    public ImagesSearchQRCodeOptions(final QRCodeType encodeType)
    {
        super(encodeType);
        setDocumentPageNumber(1);
    }

    /**
     * Initializes a new instance of the class
     *
     * @param encodeType  The search barcode type
     * @param encodeValue The search barcode value
     */
    @Public
    public ImagesSearchQRCodeOptions(final QRCodeType encodeType, final String encodeValue)
    {
        super(encodeType, encodeValue);
        setDocumentPageNumber(1);
    }
}
