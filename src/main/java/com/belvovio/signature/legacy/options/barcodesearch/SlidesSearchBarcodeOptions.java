/*
 * Concrete SearchBarcodeOptions with nothing added: all three constructors hand their arguments to
 * the matching base constructor and then set the document page number to 1.
 */
package com.belvovio.signature.legacy.options.barcodesearch;

import com.belvovio.signature.legacy.domain.barcodes.BarcodeType;
import com.belvovio.signature.utils.common.Public;

public class SlidesSearchBarcodeOptions extends SearchBarcodeOptions
{
    @Public
    public SlidesSearchBarcodeOptions()
    {
        setDocumentPageNumber(1);
    }

    @Public
    public SlidesSearchBarcodeOptions(BarcodeType encodeType)
    {
        super(encodeType);
        setDocumentPageNumber(1);
    }

    @Public
    public SlidesSearchBarcodeOptions(BarcodeType encodeType, String text)
    {
        super(encodeType, text);
        setDocumentPageNumber(1);
    }
}
