package com.belvovio.signature.options.search;

import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents Options for search image signatures
 */
public class ImageSearchOptions extends SearchOptions
{
	private boolean returnContent;

	/**
	 * Gets or sets a value indicating whether need to return Image content.
	 */
	@Public
	public final boolean getReturnContent()
	{
		return returnContent;
	}

	@Public
	public final void setReturnContent(boolean value)
	{
		returnContent = value;
	}

	/**
	 * Neither bound is set by the constructor, so both start at 0.
	 */
	private long minContentSize;

	/**
	 * Gets or sets the minimum size of the signature content.
	 */
	@Public
	public final long getMinContentSize()
	{
		return minContentSize;
	}

	@Public
	public final void setMinContentSize(long value)
	{
		minContentSize = value;
	}

	private long maxContentSize;

	/**
	 * Gets or sets the maximum size of the signature content.
	 */
	@Public
	public final long getMaxContentSize()
	{
		return maxContentSize;
	}

	@Public
	public final void setMaxContentSize(long value)
	{
		maxContentSize = value;
	}

	private FileType returnContentType;

	/**
	 * Gets or sets the type of returned content.
	 */
	@Public
	public final FileType getReturnContentType()
	{
		return returnContentType;
	}

	@Public
	public final void setReturnContentType(FileType value)
	{
		returnContentType = value;
	}

	/**
	 * Initializes a new instance of the <see cref="ImageSearchOptions"/> class
	 */
	@Public
	public ImageSearchOptions()
	{
		// image signature type
		super(SignatureType.Image);
		// The defaults are page 1 and no returned content; the content size bounds stay 0.
		setPageNumber(1);
		setReturnContent(false);
		setReturnContentType(null);
	}

	/**
	 * resolve pages, used internally by filter logic.
     * @param pagesCount pages count
     * @return the selected page numbers.
	 */
    @Override
    public List<Integer> resolvePages(int pagesCount)
    {
        // Uses the same PageSelector call as the base class, so image search picks pages exactly
        // as other searches do.
        return PageSelector.collectPages(getAllPages(), getPagesSetup(), getPageNumber(), pagesCount);
    }
}
