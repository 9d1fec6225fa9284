package com.belvovio.signature.legacy.options.qrcodesignature;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.legacy.options.PagesSetup;
import com.belvovio.signature.utils.common.Public;

/**
 * QR code signing options for image documents only.
 */

public class ImagesQRCodeSignOptions extends QRCodeSignOptions
{
	/**
	 * Page number of the document the signature will be applied to.
	 */
	private int documentPageNumber;

	/**
	 * Gets or sets pages setup, to process multiple pages -> page ranges.
	 */
	private PagesSetup pagesSetup;

	/**
	 * Add to all pages.
	 */
	private boolean signAllPages;

	/**
	 * {@inheritDoc}
	 */
	@Public
	@Override
	public int getDocumentPageNumber() { return documentPageNumber; }

	/**
	 * {@inheritDoc}
	 */
	@Public
	@Override
	public void setDocumentPageNumber(final int value) { documentPageNumber = value; }

	/**
	 * Gets pages setup, to process multiple pages -> page ranges.
	 */
	@Public
	@Override
	public PagesSetup getPagesSetup()
	{
		return pagesSetup;
	}

	/**
	 * Sets pages setup, to process multiple pages -> page ranges.
	 */
	@Public
	@Override
	public void setPagesSetup(PagesSetup value)
	{
		pagesSetup = value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Public
	@Override
	public boolean getSignAllPages() { return signAllPages; }

	/**
	 * {@inheritDoc}
	 */
	@Public
	@Override
	public void setSignAllPages(final boolean value) { signAllPages = value; }

	/**
	 * Initializes a new instance of the {@link ImagesQRCodeSignOptions} class.
	 */
	@Public
	public ImagesQRCodeSignOptions()
	{
		initialize();
	}

	/**
	 * Initializes a new instance of the {@link ImagesQRCodeSignOptions} class.
	 */
	@Public
	public ImagesQRCodeSignOptions(String text)
	{
		super(text);
		// initialize runs after the base constructor and so has the last word on page number,
		// pages setup and sign-all flag.
		initialize();
	}

	/**
	 * Initializes instance
	 */
	private void initialize()
	{
		// The page accessors are overridden to use this class's own fields, so their defaults are
		// set here: page 1, a new PagesSetup and sign-all off.
		setDocumentPageNumber(1);
		setPagesSetup(new PagesSetup());
		setSignAllPages(false);
	}

	/**
	 * Returns page indexes.
	 */
	@Override
	public List<Integer> getPages(int pageCount)
	{
		// Page selection uses this class's own page number, pages setup and sign-all values.
		return n.a(getSignAllPages(), getPagesSetup(), getDocumentPageNumber(), pageCount);
	}
}
