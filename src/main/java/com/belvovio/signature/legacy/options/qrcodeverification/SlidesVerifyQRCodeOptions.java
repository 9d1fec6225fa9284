package com.belvovio.signature.legacy.options.qrcodeverification;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.domain.qrcodes.QRCodeType;
import com.belvovio.signature.utils.common.Public;

/**
 * Class is used during verification of QRCodes in the Slides documents.
 *
 */
public  class SlidesVerifyQRCodeOptions extends VerifyQRCodeOptions
    {
	/**
	 * Initializes a new instance of the class.
	 */
	@Public
	public SlidesVerifyQRCodeOptions()
	{
		// The base constructor has already set the text and a null encode type; the text is set
		// again here.
		setText(StringExtensions.Empty);
	}

	/**
	 * Initializes a new instance of the class.
	 *
	 * @param text       The text.
	 */
	@Public
	public SlidesVerifyQRCodeOptions(String text)
	{
		// The encode type stays null from the base constructor, so no single QR code type is
		// fixed.
		setText(text);
	}

	/**
	 * Initializes a new instance of the class.
	 *
	 * @param text       The text.
	 * @param encodeType Type of the encode.
	 */
	@Public
	public SlidesVerifyQRCodeOptions(String text, QRCodeType encodeType)
	{
		// The text comes first, then the encode type replaces the null left by the base
		// constructor.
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
		return StringExtensions.format("SlidesVerifyQRCodeOptions: VerifyAllPages={0}, Text={1}, PageN = {2}",
			Operators.boxing(getVerifyAllPages()), getText(), Operators.boxing(getDocumentPageNumber()));
	}
}

//end class SlidesVerifyQRCodeOptions
