package com.belvovio.signature.legacy.options.qrcodesearch;

import com.belvovio.signature.legacy.domain.qrcodes.QRCodeType;
import com.belvovio.signature.utils.common.Public;

/**
 * Cells document QR code search options. Every constructor pins the document page number to 1
 * after the base constructor runs.
 */
public class CellsSearchQRCodeOptions extends SearchQRCodeOptions {
    /**
    * Initializes a new instance of the {@linkplain CellsSearchQRCodeOptions} class.
    */
    @Public
    public CellsSearchQRCodeOptions()
    {
        // Document page number is fixed to the first page
        this.setDocumentPageNumber(1);
    }

    /**
    * Initializes a new instance of the {@linkplain CellsSearchQRCodeOptions} class.
    *
    * @param encodeType the QR code type
    */
    @Public
    public CellsSearchQRCodeOptions(QRCodeType encodeType)
    {
        // The base constructor sets the type first. Page 1 is then set again here, so it holds
        // whatever the base sets.
        super(encodeType);
        // Document page number is fixed to the first page
        this.setDocumentPageNumber(1);
    }

    /**
    * Initializes a new instance of the {@linkplain CellsSearchQRCodeOptions} class.
    *
    * @param encodeType the QR code type
    * @param text the QR code text
    */
    @Public
    public CellsSearchQRCodeOptions(QRCodeType encodeType, String text)
    {
        // Type and text come from the base constructor. Page 1 is set afterwards, so it is the
        // final value.
        super(encodeType, text);
        // Document page number is fixed to the first page
        this.setDocumentPageNumber(1);
    }
}
