package com.belvovio.signature.legacy.options.qrcodeverification;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.legacy.domain.qrcodes.QRCodeType;
import com.belvovio.signature.legacy.options.PagesSetup;
import com.belvovio.signature.utils.common.Public;

/**
 * Container used for specifying verification options for the QR codes in the image files.
 *
 */
public class ImagesVerifyQRCodeOptions extends VerifyQRCodeOptions
	{
	/**
	 * This is a primitive int, so the boxed getter never returns null. It starts at 1 from
	 * initialize().
	 */
	private int documentPageNumber;

	/**
	 * These overrides keep the page number, page setup and all-pages flag in this class's own
	 * fields.
	 */
	@Override
	@Public
	public Integer getDocumentPageNumber()
	{
		return this.documentPageNumber;
	}

	@Public
	public void setDocumentPageNumber(int value)
	{
		this.documentPageNumber = value;
	}

	private PagesSetup pagesSetup;

	@Override
	@Public
	public PagesSetup getPagesSetup()
	{
		return this.pagesSetup;
	}

	@Override
	@Public
	public void setPagesSetup(PagesSetup value)
	{
		this.pagesSetup = value;
	}

	private boolean verifyAllPages;

	@Override
	@Public
	public boolean getVerifyAllPages()
	{
		return this.verifyAllPages;
	}

	@Override
	@Public
	public void setVerifyAllPages(boolean value)
	{
		this.verifyAllPages = value;
	}

	/**
	 * Initializes a new instance of the  class.
	 */
	@Public
	public ImagesVerifyQRCodeOptions()
	{
		// initialize() runs after the text in every constructor. Each instance therefore starts on
		// page 1, with a new PagesSetup and verifyAllPages false.
		setText(StringExtensions.Empty);
		initialize();
	}

	/**
	 * Initializes a new instance of the  class.
	 *
	 * @param text The text which should be verified in the QR code.
	 */
	@Public
	public ImagesVerifyQRCodeOptions(String text)
	{
		setText(text);
		initialize();
	}

	/**
	 * Initializes a new instance of the  class.
	 *
	 * @param text The text which should be verified in the QR code.
	 * @param encodeType Type of the encode.
	 */
	@Public
	public ImagesVerifyQRCodeOptions(String text, QRCodeType encodeType)
	{
		setText(text);
		setEncodeType(encodeType);
		initialize();
	}

	private void initialize()
	{
		setDocumentPageNumber(1);
		setPagesSetup(new PagesSetup());
		setVerifyAllPages(false);
	}

	/**
	 * The stored flag is passed as is, with no fallback to all pages. That fallback would never
	 * trigger here anyway, because the page number cannot be null.
	 */
	@Override
	public List<Integer> getPageNumbers(int pageCount)
	{
		return n.a(getVerifyAllPages(), getPagesSetup(), getDocumentPageNumber(), pageCount);
	}

	/**
	 * Returns a string that represents the current object.
	 *
	 * @return string.
	 */

	@Override @Public public String toString()
	{
		return StringExtensions.format("ImagesVerifyQRCodeOptions: VerifyAllPages={0}, Text={1}, PageN = {2}",
			Operators.boxing(getVerifyAllPages()), getText(), Operators.boxing(getDocumentPageNumber()));
	}
}

//end class ImagesVerifyQRCodeOptions
