package com.belvovio.signature.legacy.domain.signatures.barcode;

import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeReader;
import com.belvovio.signature.legacy.domain.barcodes.BarcodeType;
import com.belvovio.signature.legacy.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
* Barcode signature for Pdf documents
*/
public class PdfBarcodeSignature extends BarcodeSignature
{
    /* <summary>
     * Initializes new instance of PdfBarcodeSignature class
     * </summary>*/
    @Public
	public PdfBarcodeSignature()
	{
	}

    /* <summary>
     * Initializes new instance and sets barcode text and encode type
     * </summary>
     * <param name="encodeType">Signature encode type</param>
     * <param name="text">Signature text</param>*/
    @Public
	public PdfBarcodeSignature(BarcodeType encodeType, String text)
	{
		super(encodeType, text);
	}

    /**
     * Used for barcodes recognized in a Pdf document; text, recognized text and encode type come
     * from the reader, and searchOptions is passed through.
     */
    public PdfBarcodeSignature(BarCodeReader barCodeReader, SearchOptions searchOptions)
	{
        super(barCodeReader, searchOptions);
	}

}
