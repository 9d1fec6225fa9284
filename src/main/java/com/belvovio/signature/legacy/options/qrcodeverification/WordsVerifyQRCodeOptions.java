package com.belvovio.signature.legacy.options.qrcodeverification;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.domain.qrcodes.QRCodeType;
import com.belvovio.signature.utils.common.Public;

/**
 * Class is used during verification of QRCodes in the Word documents.
 *
 */
public class WordsVerifyQRCodeOptions extends VerifyQRCodeOptions
    {
	/**
	 * Initializes a new instance of the class.
	 */
	@Public
	public WordsVerifyQRCodeOptions()
	{
		setText(StringExtensions.Empty);
	}

	/**
	 * Initializes a new instance of the class.
	 *
	 * @param text       The text.
	 */
	@Public
	public WordsVerifyQRCodeOptions(String text)
	{
		// The no-arg constructor runs first, and its text is then overwritten.
		this();
		setText(text);
	}

	/**
	 * Initializes a new instance of the class.
	 *
	 * @param text       The text.
	 * @param encodeType Type of the encode.
	 */
	@Public
	public WordsVerifyQRCodeOptions(String text, QRCodeType encodeType)
	{
		// This constructor does not call this(). The implicit base constructor still leaves the
		// encode type null before it is set here.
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
		return StringExtensions.format("WordsVerifyQRCodeOptions: VerifyAllPages={0}, Text={1}, PageN = {2}",
			Operators.boxing(getVerifyAllPages()), getText(), Operators.boxing(getDocumentPageNumber()));
	}
}

//end class WordsVerifyQRCodeOptions
