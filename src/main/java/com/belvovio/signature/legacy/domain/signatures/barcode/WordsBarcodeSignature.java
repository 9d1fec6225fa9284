package com.belvovio.signature.legacy.domain.signatures.barcode;

import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeReader;
import com.belvovio.signature.legacy.domain.barcodes.BarcodeType;
import com.belvovio.signature.legacy.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
* Barcode signature for Words documents
*/
public class WordsBarcodeSignature extends BarcodeSignature
{
    /* <summary>
     * Initializes new instance of WordsBarcodeSignature class
     * </summary>*/
    @Public
	public WordsBarcodeSignature()
	{
	}

    /* <summary>
     * Initializes new instance of WordsBarcodeSignature class
     * </summary>
     * <param name="encodeType">Signature encode type</param>
     * <param name="text">Signature text</param>*/
    @Public
	public WordsBarcodeSignature(BarcodeType encodeType, String text)
	{
		super(encodeType, text);
	}

    /**
     * Used for barcodes recognized in a Words document; text, recognized text and encode type all
     * come from the reader, and searchOptions is only forwarded.
     */
    public WordsBarcodeSignature(BarCodeReader barCodeReader, SearchOptions searchOptions)
	{
        super(barCodeReader, searchOptions);
	}

}
