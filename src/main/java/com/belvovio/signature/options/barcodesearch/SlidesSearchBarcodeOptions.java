package com.belvovio.signature.options.barcodesearch;

import com.belvovio.signature.domain.barcodes.BarcodeType;
import com.belvovio.signature.utils.common.Public;

///<summary>
///Options for barcode search in Slides documents
///</summary>
public class SlidesSearchBarcodeOptions extends SearchBarcodeOptions
{
	/**
	 * Initializes a new instance of the <see cref="SlidesSearchBarcodeOptions"/> class.
	 */
	@Public
	public SlidesSearchBarcodeOptions()
	{
		// Repeats the base default, so slide searches start on the first slide unless the caller
		// sets another page.
		setDocumentPageNumber(1);
	}

	/**
	 * Initializes a new instance of the <see cref="SlidesSearchBarcodeOptions"/> class.
	 *
	 * @param encodeType <see cref="BarcodeType"/> enumeration value.
	 */
	@Public
	public SlidesSearchBarcodeOptions(BarcodeType encodeType)
	{
		super(encodeType);
		// Set after super, so it is the last page value applied.
		setDocumentPageNumber(1);
	}

	/**
	 * Initializes a new instance of the <see cref="SlidesSearchBarcodeOptions"/> class.
	 *
	 * @param encodeType <see cref="BarcodeType"/> enumeration value.
	 * @param text Barcode text.
	 */
	@Public
	public SlidesSearchBarcodeOptions(BarcodeType encodeType, String text)
	{
		super(encodeType, text);
		setDocumentPageNumber(1);
	}
}
