package com.belvovio.signature.legacy.domain.signatures.barcode;

import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeReader;
import com.belvovio.signature.legacy.domain.barcodes.BarcodeType;
import com.belvovio.signature.legacy.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
* Barcode signature for Cells documents
*/
public class CellsBarcodeSignature extends BarcodeSignature
{
    /* <summary>
     * Initializes new instance of CellsBarcodeSignature class
     * </summary>*/
    @Public
	public CellsBarcodeSignature()
	{
	}

    /* <summary>
     * Initializes new instance of CellsBarcodeSignature class
     * </summary>
     * <param name="encodeType">Signature encode type</param>
     * <param name="text">Signature text</param>*/
    @Public
	public CellsBarcodeSignature(BarcodeType encodeType, String text)
	{
		super(encodeType, text);
	}

    /**
     * Used when a barcode is recognized in a Cells document; recognized text, text and encode type
     * all come from the reader, and searchOptions is passed on unchanged.
     */
    public CellsBarcodeSignature(BarCodeReader barCodeReader, SearchOptions searchOptions)
	{
        super(barCodeReader, searchOptions);
	}

}
