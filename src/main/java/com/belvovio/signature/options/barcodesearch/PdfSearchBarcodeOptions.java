package com.belvovio.signature.options.barcodesearch;

import com.belvovio.signature.domain.barcodes.BarcodeType;
import com.belvovio.signature.utils.common.Public;

///<summary>
///Options for barcode search in Pdf documents
///</summary>
public class PdfSearchBarcodeOptions extends SearchBarcodeOptions
{
	/**
	 * Initializes a new instance of the <see cref="PdfSearchBarcodeOptions"/> class.
	 */
	@Public
	public PdfSearchBarcodeOptions()
	{
		// Repeats the base default, so PDF searches start on page 1 unless the caller sets another
		// page.
		setDocumentPageNumber(1);
	}

	/**
	 * Initializes a new instance of the <see cref="PdfSearchBarcodeOptions"/> class.
	 *
	 * @param encodeType <see cref="BarcodeType"/> enumeration value.
	 */
	@Public
	public PdfSearchBarcodeOptions(BarcodeType encodeType)
	{
		super(encodeType);
		// Set after super, so it is the last page value applied.
		setDocumentPageNumber(1);
	}

	/**
	 * Initializes a new instance of the <see cref="PdfSearchBarcodeOptions"/> class.
	 *
	 * @param encodeType <see cref="BarcodeType"/> enumeration value.
	 * @param text Barcode text.
	 */
	@Public
	public PdfSearchBarcodeOptions(BarcodeType encodeType, String text)
	{
		super(encodeType, text);
		setDocumentPageNumber(1);
	}
}
