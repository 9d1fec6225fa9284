package com.belvovio.signature.legacy.options.qrcodesignature;

import com.belvovio.signature.utils.common.Public;

/**
 * QR code signing options for Slides documents only.
 */

public class SlidesQRCodeSignOptions extends QRCodeSignOptions
{
	/**
	 * Initializes a new instance of the {@link SlidesQRCodeSignOptions} class.
	 */
	@Public
	public SlidesQRCodeSignOptions()
	{
	}

	/**
	 * Initializes a new instance of the {@link SlidesQRCodeSignOptions} class.
	 */
	@Public
	public SlidesQRCodeSignOptions(String text)
	{
		// Unlike the Cells, Images and Pdf options, this class adds no defaults of its own; all of
		// them come from the base constructor.
		super(text);
	}
}
