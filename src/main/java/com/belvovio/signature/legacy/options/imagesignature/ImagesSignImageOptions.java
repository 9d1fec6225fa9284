package com.belvovio.signature.legacy.options.imagesignature;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.legacy.options.PagesSetup;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;

/**
 * Sign Images document with image options.
 */
public class ImagesSignImageOptions extends SignImageOptions
{
	/**
	 * Gets document image page number to sign.
	 */
	@Override
	@Public
	public int getDocumentPageNumber()
	{
		return documentPageNumber;
	}

	/** 
	 Sets document image page number to sign.
	*/
	@Override
	@Public
	public void setDocumentPageNumber(int value)
	{
		documentPageNumber = value;
	}

	/**
	 * The page number, pages setup and sign-all flag use this class's own fields. Base code
	 * reaches them through these overridden accessors.
	 */
	private int documentPageNumber;

	/**
	 * Pages setup. See {@link PagesSetup}.
	 */
	@Override
	@Public
	public final PagesSetup getPagesSetup()
	{
		return pagesSetup;
	}

	/** 
	 Pages setup. See {@link PagesSetup}.
	*/
	@Override
	@Public
	public final void setPagesSetup(PagesSetup value)
	{
		pagesSetup = value;
	}

	private PagesSetup pagesSetup;

	/**
	 * Sign all pages flag.
	 */
	@Override
	@Public
	public boolean getSignAllPages()
	{
		return signAllPages;
	}

	/** 
	 Sign all pages flag.
	*/
	@Override
	@Public
	public void setSignAllPages(boolean value)
	{
		signAllPages = value;
	}

	private boolean signAllPages;

	/**
	 * Initializes a new instance of the {@link ImagesSignImageOptions} class.
	 */
	@Public
	public ImagesSignImageOptions()
	{
		this.initialize();
	}

	/**
	 * Initializes a new instance of the {@link ImagesSignImageOptions} class.
	 *
	 * @param imageInputStream Image stream
	 */
	@Public
	public ImagesSignImageOptions(InputStream imageInputStream)
	{
		this(Stream.E(imageInputStream));
	}

	ImagesSignImageOptions(Stream imageInputStream)
	{
		super(imageInputStream);
		this.initialize();
	}

	/**
	 * Initializes a new instance of the {@link ImagesSignImageOptions} class.
	 *
	 * @param imageFilePath Image file path
	 */
	@Public
	public ImagesSignImageOptions(String imageFilePath)
	{
		super(imageFilePath);
		this.initialize();
	}

	private void initialize()
	{
		// This runs after super(...), so a size of 0 by 0 replaces any size the base constructor
		// set.
		this.setWidth(0);
		this.setHeight(0);
		this.setDocumentPageNumber(1);
		// Each instance gets its own PagesSetup, so page selections are never shared between
		// option objects.
		this.setPagesSetup(new PagesSetup());
		this.setSignAllPages(false);
	}

	@Override
	public List<Integer> getPages(int countDocumentPages)
	{
		// The default is page 1 only, because the sign-all flag starts as false.
		return n.a(this.getSignAllPages(), this.getPagesSetup(), this.getDocumentPageNumber(), countDocumentPages);
	}
}
