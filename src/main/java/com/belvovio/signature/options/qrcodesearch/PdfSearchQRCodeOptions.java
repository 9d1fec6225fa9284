package com.belvovio.signature.options.qrcodesearch;

import com.belvovio.signature.domain.qrcodes.QRCodeType;
import com.belvovio.signature.utils.common.Public;

/**
 * QR code search options for PDF documents. Every constructor ends with the document page number
 * set to 1.
 */
public class PdfSearchQRCodeOptions extends SearchQRCodeOptions {
    /**
     * Initializes a new instance of the class
     */
    @Public
    public PdfSearchQRCodeOptions()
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
    public PdfSearchQRCodeOptions(final QRCodeType encodeType)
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
    public PdfSearchQRCodeOptions(final QRCodeType encodeType, final String encodeValue)
    {
        super(encodeType, encodeValue);
        setDocumentPageNumber(1);
    }
}
