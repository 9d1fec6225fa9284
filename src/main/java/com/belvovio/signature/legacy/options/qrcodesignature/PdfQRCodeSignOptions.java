package com.belvovio.signature.legacy.options.qrcodesignature;

import com.belvovio.signature.utils.common.Public;

/**
 * QR code signing options for Pdf documents only.
 */
public class PdfQRCodeSignOptions extends QRCodeSignOptions
{
	/**
	 * Initializes a new instance of the {@link PdfQRCodeSignOptions} class.
	 */
	@Public
	public PdfQRCodeSignOptions()
	{
		initialize();
	}

	/**
	 * Initializes a new instance of the {@link PdfQRCodeSignOptions} class.
	 */
	@Public
	public PdfQRCodeSignOptions(String text)
	{
		super(text);
		initialize();
	}

	/**
	 * Creates instance with sign options.
	 */
	@Public
	public PdfQRCodeSignOptions(String text, int left, int top, int width, int height)
	{
		super(text);
		setLeft(left);
		setTop(top);
		setWidth(width);
		setHeight(height);
		// initialize runs last but changes no position or size, so the values passed to this
		// constructor are kept.
		initialize();
	}

	private void initialize()
	{
		// Every Pdf constructor ends with this call.
		c(true);
	}
}
