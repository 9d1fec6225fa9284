package com.belvovio.signature.options.barcodesearch;

import com.belvovio.signature.domain.barcodes.BarcodeType;
import com.belvovio.signature.utils.common.Public;

///<summary>
///Options for barcode search in image documents
///</summary>
public class ImagesSearchBarcodeOptions extends SearchBarcodeOptions
{
	/**
	 * Initializes a new instance of the <see cref="ImagesSearchBarcodeOptions"/> class.
	 */
	@Public
	public ImagesSearchBarcodeOptions()
	{
		// Repeats the base default of page 1, so images are searched from the first page unless
		// the caller changes it.
		setDocumentPageNumber(1);
	}

	/**
	 * Initializes a new instance of the <see cref="ImagesSearchBarcodeOptions"/> class.
	 *
	 * @param encodeType <see cref="BarcodeType"/> enumeration value.
	 */
	@Public
	public ImagesSearchBarcodeOptions(BarcodeType encodeType)
	{
		super(encodeType);
		// Runs after super, so this page default wins over initDefaults.
		setDocumentPageNumber(1);
	}

	/**
	 * Initializes a new instance of the <see cref="ImagesSearchBarcodeOptions"/> class.
	 *
	 * @param encodeType <see cref="BarcodeType"/> enumeration value.
	 * @param text Barcode text.
	 */
	@Public
	public ImagesSearchBarcodeOptions(BarcodeType encodeType, String text)
	{
		super(encodeType, text);
		setDocumentPageNumber(1);
	}
}
