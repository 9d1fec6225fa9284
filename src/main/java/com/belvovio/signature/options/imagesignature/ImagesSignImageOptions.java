package com.belvovio.signature.options.imagesignature;

import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.options.PagesSetup;
import com.belvovio.signature.utils.common.Public;

/**
 * The image options for image signing into images document
 */
public class ImagesSignImageOptions extends SignImageOptions
{
	/**
	 * Gets the frame number.
	 * @return The frame number.
	*/
	@Override
	@Public 
	public int getDocumentPageNumber()
	{
		// For image documents the frame number is stored as the document page number.
		return this.documentPageNumber;
	}

	/**
	 * Sets the frame number.
	 * @param value The frame number.
	*/
	@Override
	@Public 
	public void setDocumentPageNumber(int value)
	{
		this.documentPageNumber = value;
	}

	private int documentPageNumber;

	/**
	 * The pages setup and the sign-all flag are kept in fields of this class, so getPageNumbers reads
	 * these values.
	 */
	private PagesSetup pagesSetup;
	/**
	 * Gets the pages setup.
	 * @return The pages setup.
	*/
	@Override
	@Public 
	public final PagesSetup getPagesSetup()
	{
		return this.pagesSetup;
	}

	/**
	 * Sets the pages setup.
	 * @param value The pages setup.
	*/
	@Override
	@Public 
	public final void setPagesSetup(PagesSetup value)
	{
		this.pagesSetup = value;
	}

	private boolean signAllPages;
	/**
	 * Gets a value indicating whether [sign all pages].
	 * @return <c>true</c> if [sign all pages]; otherwise, <c>false</c>.
	*/
	@Override
	@Public 
	public boolean getSignAllPages()
	{
		return this.signAllPages;
	}

	/**
	 * Sets a value indicating whether [sign all pages].
	 * @param value <c>true</c> if [sign all pages]; otherwise, <c>false</c>.
	*/
	@Override
	@Public 
	public void setSignAllPages(boolean value)
	{
		this.signAllPages = value;
	}

	/**
	 * Ctor
	 */
	@Public 
	public ImagesSignImageOptions ()
	{
		super();
		this.initialize();
	}

	/**
	 * @param imageStream Image stream
	 */
	@Public 
	public ImagesSignImageOptions (java.io.InputStream imageStream)
	{
		this(com.belvovio.signature.internal.c.a.ms.System.IO.Stream.fromJava(imageStream));
	}

	ImagesSignImageOptions (Stream imageStream)
	{
		super(imageStream);
		this.initialize();
	}

	/**
	 * @param imageGuid Image guid
	 */
	@Public 
	public ImagesSignImageOptions (String imageGuid)
	{
		super(imageGuid);
		this.initialize();
	}

	private void initialize()
	{
		// initialize runs after the base constructor in every constructor, so width and height
		// always start at 0.
		this.setWidth(0);
		this.setHeight(0);
		this.setDocumentPageNumber(1);
		// A fresh PagesSetup is created so getPageNumbers does not receive null under the default
		// settings.
		this.setPagesSetup(new PagesSetup());
		this.setSignAllPages(false);
	}

	/**
	 * Gets the page numbers to sign.
	 * @param pageNumberCount The page number count.
	 * @return The page numbers
	 */
	@Override 
	public List<Integer> getPageNumbers(int pageNumberCount)
	{
		// With the defaults, this resolves from frame 1, a new PagesSetup, and sign-all off.
		return PageSelector.collectPages(this.getSignAllPages(), this.getPagesSetup(), this.getDocumentPageNumber(), pageNumberCount);
	}
}
