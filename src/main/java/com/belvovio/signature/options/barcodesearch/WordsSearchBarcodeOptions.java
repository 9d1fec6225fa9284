package com.belvovio.signature.options.barcodesearch;

import com.belvovio.signature.domain.barcodes.BarcodeType;
import com.belvovio.signature.utils.common.Public;

///<summary>
///Options for barcode search in Words documents
///</summary>
public class WordsSearchBarcodeOptions extends SearchBarcodeOptions
{
	/// <summary>
	/// Initializes a new instance of the <see cref="WordsSearchBarcodeOptions"/> class.
	/// </summary>
	@Public
	public WordsSearchBarcodeOptions()
	{
		// The base constructor already sets page 1 through initDefaults; repeating it keeps Words
		// searches on the first page by default whatever initDefaults does.
		setDocumentPageNumber(1);
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="WordsSearchBarcodeOptions"/> class.
	/// </summary>
	/// <param name="encodeType"><see cref="BarcodeType"/> enumeration value.</param>
	@Public
	public WordsSearchBarcodeOptions(BarcodeType encodeType)
	{
		super(encodeType);
		// Set after super, so this page default is the last one applied.
		setDocumentPageNumber(1);
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="WordsSearchBarcodeOptions"/> class.
	/// </summary>
	/// <param name="encodeType"><see cref="BarcodeType"/> enumeration value.</param>
	/// <param name="text">Barcode text.</param>
	@Public
	public WordsSearchBarcodeOptions(BarcodeType encodeType, String text)
	{
		super(encodeType, text);
		setDocumentPageNumber(1);
	}
}
