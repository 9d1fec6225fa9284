package com.belvovio.signature.options.barcodesearch;

import com.belvovio.signature.domain.barcodes.BarcodeType;
import com.belvovio.signature.utils.common.Public;

///<summary>
///Options for barcode search in Cells documents
///</summary>
public class CellsSearchBarcodeOptions extends SearchBarcodeOptions
{

	/// <summary>
	/// Initializes a new instance of the <see cref="CellsSearchBarcodeOptions"/> class.
	/// </summary>
	@Public
	public CellsSearchBarcodeOptions()
	{
		// The base constructor already sets page 1 through initDefaults; repeating it keeps Cells
		// searches on the first page by default whatever initDefaults does.
		setDocumentPageNumber(1);
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="CellsSearchBarcodeOptions"/> class.
	/// </summary>
	/// <param name="encodeType"><see cref="BarcodeType"/> enumeration value.</param>
	@Public
	public CellsSearchBarcodeOptions(BarcodeType encodeType)
	{
		super(encodeType);
		// Set after super, so this page default is the last one applied.
		setDocumentPageNumber(1);
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="CellsSearchBarcodeOptions"/> class.
	/// </summary>
	/// <param name="encodeType"><see cref="BarcodeType"/> enumeration value.</param>
	/// <param name="text">Barcode text.</param>
	@Public
	public CellsSearchBarcodeOptions(BarcodeType encodeType, String text)
	{
		super(encodeType, text);
		setDocumentPageNumber(1);
	}
}
