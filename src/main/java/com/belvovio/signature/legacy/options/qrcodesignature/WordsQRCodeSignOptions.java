package com.belvovio.signature.legacy.options.qrcodesignature;

import com.belvovio.signature.utils.common.Public;

/**
 * QR Code signing options for Words documents only.
 */

public class WordsQRCodeSignOptions extends QRCodeSignOptions
{
	/**
	 * Initializes a new instance of the {@link WordsQRCodeSignOptions} class.
	 */
	@Public
	public WordsQRCodeSignOptions()
	{
	}

	/**
	 * Initializes a new instance of the {@link WordsQRCodeSignOptions} class.
	 */
	@Public
	public WordsQRCodeSignOptions(String text)
	{
		// All defaults come from the base constructor; this class sets no position, page or size
		// values.
		super(text);
	}
}
