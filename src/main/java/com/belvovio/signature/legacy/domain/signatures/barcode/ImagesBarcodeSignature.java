package com.belvovio.signature.legacy.domain.signatures.barcode;

import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeReader;
import com.belvovio.signature.legacy.domain.barcodes.BarcodeType;
import com.belvovio.signature.legacy.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
* Barcode signature for Images documents
*/
public class ImagesBarcodeSignature extends BarcodeSignature
{
    /* <summary>
     * Initializes new instance of ImagesBarcodeSignature class
     * </summary>*/
    @Public
	public ImagesBarcodeSignature()
	{
	}

    /* <summary>
     * Initializes new instance and sets barcode text and encode type
     * </summary>
     * <param name="encodeType">Signature encode type</param>
     * <param name="text">Signature text</param>*/
    @Public
	public ImagesBarcodeSignature(BarcodeType encodeType, String text)
	{
		super(encodeType, text);
	}

    /**
     * Used for barcodes recognized in an image; text, recognized text and encode type are all
     * filled from the reader, and searchOptions is only forwarded.
     */
    public ImagesBarcodeSignature(BarCodeReader barCodeReader, SearchOptions searchOptions)
	{
        super(barCodeReader, searchOptions);
	}

}
