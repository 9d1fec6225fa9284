package com.belvovio.signature.legacy.options.qrcodeverification;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.domain.qrcodes.QRCodeType;
import com.belvovio.signature.utils.common.Public;

/**
 * Class is used during verification of QRCodes in the Excel cells.
 *
 */
public  class CellsVerifyQRCodeOptions extends VerifyQRCodeOptions
    {

	/**
	 * Initializes a new instance of the class.
	 */
	@Public
	public CellsVerifyQRCodeOptions()
	{
		// The base constructor has already run and left the encode type null; only the text is set
		// again here.
		setText(StringExtensions.Empty);
	}

	/**
	 * Initializes a new instance of the class.
	 *
	 * @param text       The text.
	 */
	@Public
	public CellsVerifyQRCodeOptions(String text)
	{
		// The encode type stays null from the base constructor, which getEncodeType documents as
		// the "not specified" state.
		setText(text);
	}

	/**
	 * Initializes a new instance of the class.
	 *
	 * @param text       The text.
	 * @param encodeType Type of the encode.
	 */
	@Public
	public CellsVerifyQRCodeOptions(String text, QRCodeType encodeType)
	{
		setText(text);
		setEncodeType(encodeType);
	}

	/**
	 * Returns a string that represents the current object.
	 *
	 * @return string.
	 */

	@Override @Public public String toString()
	{
		// Unlike the other QR verification options, this text also reports isValid().
		return StringExtensions.format("CellsVerifyQRCodeOptions: IsValid={0}, VerifyAllPages={1}, Text={2}, PageN = {3}",
			Operators.boxing(isValid()), Operators.boxing(getVerifyAllPages()), getText(), Operators.boxing(getDocumentPageNumber()));
	}
}

//end class CellsVerifyQRCodeOptions
