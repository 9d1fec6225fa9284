package com.belvovio.signature.options.search;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.BaseOptions;
import com.belvovio.signature.options.PagesSetup;
import com.belvovio.signature.utils.common.Public;

/**
 * Base class for options used for search signatures.
 */
public abstract class SearchOptions extends BaseOptions
{
	/**
	 * This may be null; rebuildIndex skips null page numbers when it computes the maximum page.
	 */
	private Integer pageNumber;

	/** Gets the page number.
     * */
	@Public
	public final Integer getPageNumber()
	{
		return pageNumber;
	}

	@Public
	public final void setPageNumber(Integer value)
	{
		pageNumber = value;
	}

	private PagesSetup pagesSetup;

	/**
	 * Gets or sets which pages to process on search operation.
	 */
	@Public
	public final PagesSetup getPagesSetup()
	{
		return pagesSetup;
	}

	@Public
	public final void setPagesSetup(PagesSetup value)
	{
		pagesSetup = value;
	}

	/**
	 * Defaults to true, so a new option covers every page unless a caller changes it.
	 */
	private boolean allPages = true;

	/** Gets a value indicating whether all pages are processed.
     * */
	@Public
	public final boolean getAllPages()
	{
		return allPages;
	}

	/** Sets a value indicating whether all pages are processed.
     * */
	@Public
	public final void setAllPages(boolean value)
	{
		allPages = value;
	}

	private boolean skipExternal = false;

	/**
	 * Gets or sets a value indicating whether on this page we always need to skip external signatures.
	 */
	@Public
	public final boolean getSkipExternal()
	{
		return skipExternal;
	}

	@Public
	public final void setSkipExternal(boolean value)
	{
		skipExternal = value;
	}

	/**
	 * Initializes a new instance of the
	 * {@link #SearchOptions(int) } class
	 *
	 * @param searchType Search type
	 */
	@Public
	protected SearchOptions(int searchType)
	{
		// Each subclass fixes the search type here, and SearchOptionsCollection files options by
		// this value.
		setSearchType(searchType);
		setPageNumber(1);
		// A fresh PagesSetup is created, so getPagesSetup is not null on a new option.
		setPagesSetup(new PagesSetup());
	}
	
	private int searchType;
	
	/**
	 * Gets the type of search. Used internally.
	 *
	 * @return the type of search. Used internally
	 */
	public final int getSearchType() {
		return searchType;
	}

	/**
	 * Sets the type of search. Used internally.
	 *
	 * @param searchType the type of search. Used internally that we need to set
	 */
	final void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	private SignatureSettings signatureSettings;

	/**
	 * Used to store config inside option, do not use directly.
	 */
	public final SignatureSettings getSignatureSettings()
	{
		return signatureSettings;
	}

	final void setSignatureSettings(SignatureSettings value)
	{
		signatureSettings = value;
	}

	/**
	 * Does nothing.
	 */
	void release()
	{

	}

	/**
	 * Used to validate object, do not use directly
	 */
	public void validate()
	{

	}

	/**
	 * resolve pages, used internally
	 */
	public List<Integer> resolvePages(int pagesCount)
	{
		// Combines allPages, pagesSetup and pageNumber against the document's pagesCount. Metadata
		// search overrides this with page 1 only.
		return PageSelector.collectPages(getAllPages(), getPagesSetup(), getPageNumber(), pagesCount);
	}
	
	@Override
	@Public
	public String toString()
	{
		// For example, page number 3 gives "Page-3".
		return StringExtensions.format("Page-{0}", getPageNumber());
	}
}
