package com.belvovio.signature.legacy.options.qrcodesearch;

import com.belvovio.signature.legacy.domain.qrcodes.QRCodeType;
import com.belvovio.signature.utils.common.Public;

/**
* Slides document QR code search options.
*/
public class SlidesSearchQRCodeOptions extends SearchQRCodeOptions {
    /**
    * Initializes a new instance of the {@linkplain SlidesSearchQRCodeOptions} class.
    */
    @Public
    public SlidesSearchQRCodeOptions()
    {
        // Document page number is fixed to the first page
        this.setDocumentPageNumber(1);
    }

    /**
    * Initializes a new instance of the {@linkplain SlidesSearchQRCodeOptions} class.
    *
    * @param encodeType the QR code type
    */
    @Public
    public SlidesSearchQRCodeOptions(QRCodeType encodeType)
    {
        // The base constructor sets the type first. Page 1 is then set again here, so it holds
        // whatever the base sets.
        super(encodeType);
        // Document page number is fixed to the first page
        this.setDocumentPageNumber(1);
    }

    /**
    * Initializes a new instance of the {@linkplain SlidesSearchQRCodeOptions} class.
    *
    * @param encodeType the QR code type
    * @param text the QR code text
    */
    @Public
    public SlidesSearchQRCodeOptions(QRCodeType encodeType, String text)
    {
        // Type and text come from the base constructor. Page 1 is set afterwards, so it is the
        // final value.
        super(encodeType, text);
        // Document page number is fixed to the first page
        this.setDocumentPageNumber(1);
    }
}
