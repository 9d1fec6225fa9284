package com.belvovio.signature.legacy.domain.signatures.barcode;

import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeReader;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.legacy.domain.barcodes.BarcodeType;
import com.belvovio.signature.legacy.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.legacy.domain.helpers.BarcodeTypeHelper;
import com.belvovio.signature.legacy.domain.signatures.BaseSignature;
import com.belvovio.signature.legacy.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
* Barcode signature class
*/
public abstract class BarcodeSignature extends BaseSignature
{
    /**
     * Set to Code128 by the no-argument constructor; the reader constructor replaces it with the
     * type detected from the reader.
     */
    private BarcodeType encodeType;
	
    @Public
	public final BarcodeType getEncodeType()
	{
		return encodeType;
	}
	
    @Public
	public final void setEncodeType(BarcodeType value)
	{
		encodeType = value;
	}

	private String text;
	
	@Public
	public final String getText()
	{
		return text;
	}
	
	@Public
	public final void setText(String value)
	{
		text = value;
	}
	
	/**
	 * Set only by the reader constructor and package-private, so callers outside this package see
	 * the recognized value through getText.
	 */
	private String recognizedText;
	
	final String getRecognizedText()
	{
		return this.recognizedText;
	}
	
	final void setRecognizedText(String value)
	{
		this.recognizedText = value;
	}

    /* <summary>
     * Initializes new instance of BarcodeSignature class
     * </summary>*/
    @Public
	protected BarcodeSignature()
	{
		// Defaults go through the setters, so every subclass using its no-argument constructor
		// starts with Code128 and StringExtensions.Empty as text.
		setEncodeType(BarcodeTypes.Code128);
		setText(StringExtensions.Empty);
	}

    /* <summary>
     * Initializes new instance and sets barcode text and encode type
     * </summary>
     * <param name="encodeType">Signature encode type</param>
     * <param name="text">Signature text</param>*/
    @Public
	protected BarcodeSignature(BarcodeType encodeType, String text)
	{
		setEncodeType(encodeType);
		setText(text);
	}

    // Builds the signature from a recognized barcode
    BarcodeSignature(BarCodeReader reader, SearchOptions searchOptions)
	{
        // Recognized text is stored first because the public text is then taken from it, so both
        // hold the same value; searchOptions is not read here.
        setRecognizedText(reader.bx());
		setText(getRecognizedText());
        setEncodeType(BarcodeTypeHelper.detectType(reader));
	}
}
