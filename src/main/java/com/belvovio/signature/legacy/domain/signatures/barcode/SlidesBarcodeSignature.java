package com.belvovio.signature.legacy.domain.signatures.barcode;

import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeReader;
import com.belvovio.signature.legacy.domain.barcodes.BarcodeType;
import com.belvovio.signature.legacy.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
* Barcode signature for Slides documents
*/
public class SlidesBarcodeSignature extends BarcodeSignature
{
    /* <summary>
     * Initializes new instance of SlidesBarcodeSignature class
     * </summary>*/
    @Public
	public SlidesBarcodeSignature()
	{
	}

    /* <summary>
     * Initializes new instance of SlidesBarcodeSignature class
     * </summary>
     * <param name="encodeType">Signature encode type</param>
     * <param name="text">Signature text</param>*/
    @Public
	public SlidesBarcodeSignature(BarcodeType encodeType, String text)
	{
		super(encodeType, text);
	}

    /**
     * Used for barcodes recognized in a Slides document; text, recognized text and encode type are
     * taken from the reader, and searchOptions is forwarded unchanged.
     */
    public SlidesBarcodeSignature(BarCodeReader barCodeReader, SearchOptions searchOptions)
	{
        super(barCodeReader, searchOptions);
	}

}
