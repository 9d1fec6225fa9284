package com.belvovio.signature.options;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Int32Extensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * Class for specifying existing pages of document. Pages can be specified with these parameters:
 * First page, Last(newest) page, Odd pages, Even pages.
 */
public  class PagesSetup
{
	/**
	 * Gets a value indicating whether to work with first page.     
	 */
	@Public
	public final boolean getFirstPage()
	{
		return firstPage;
	}
	
	/**
	 * Sets a value indicating whether to work with first page.     
	 * Set this option when signing/searching signatures in documents.    
	 */
	@Public
	public final void setFirstPage(boolean value)
	{
		firstPage = value;
	}
	
	private boolean firstPage;
	/**
	 * Gets a value indicating whether to work with last page.     
	 */
	@Public
	public final boolean getLastPage()
	{
		return lastPage;
	}
	
	/**
	 * Sets a value indicating whether to work with last page.     
	 * Set this option when signing/searching signatures in documents.    
	 */
	@Public
	public final void setLastPage(boolean value)
	{
		lastPage = value;
	}
	
	private boolean lastPage;
	/**
	 * Gets value true, if odd pages should be processed.     
	 */
	@Public
	public final boolean getOddPages()
	{
		return oddPages;
	}
	
	/**
	 * Sets value true, if only odd pages should be signed.     
	 * Set this option when signing/searching signatures in documents.    
	 */
	@Public
	public final void setOddPages(boolean value)
	{
		oddPages = value;
	}
	
	private boolean oddPages;
	/**
	 * Gets value true, if even pages should be processed.     
	 */
	@Public
	public final boolean getEvenPages()
	{
		return evenPages;
	}
	
	/**
	 * Sets value true, if only even pages should be signed.     
	 * Set this option when signing/searching signatures in documents.    
	 */
	@Public
	public final void setEvenPages(boolean value)
	{
		evenPages = value;
	}
	
	private boolean evenPages;
	/**
	 * Gets set of page numbers for processing by signature.     
	 */
	@Public
	public final java.util.List<Integer> getPageNumbers()
	{
		return List.toJava(getCustomPages());
	}
	
	private List<Integer> pageNumbers;	
	
	public List<Integer> getCustomPages() 
	{
		return pageNumbers;
	}
	
	/**
	 * Sets set of page numbers for processing by signature.     
	 * Set this option when signing/searching signatures in documents.    
	 */
	@Public
	public final void setPageNumbers(java.util.List<Integer> value)
	{
		setPageNumbersInternal(List.fromJava(value));
	}	
    
	/**
	 * Stores the list as given; getSpecified and toString both read this same list.
	 */
	void setPageNumbersInternal(List<Integer> pnIntl) 
	{
		this.pageNumbers = pnIntl;
	}	
	
	/**
	 * Initializes a new instance of the PagesSetup class.     
	 */
	@Public
	public PagesSetup()
	{
		// A new instance has every flag off and an empty page list, so getSpecified returns false
		// until something is set.
		setFirstPage(false);
		setLastPage(false);
		setOddPages(false);
		setEvenPages(false);
		setPageNumbersInternal(new List<Integer>());
	}
	
	/**
	 * Gets a value indicating whether this instance is specified.     
	 */
	public final boolean getSpecified()
	{
		// A null page list counts the same as an empty one; in both cases only the four flags
		// decide the result.
		boolean specifiedPageNumbers = getCustomPages() != null && getCustomPages().size() > 0;
		return getFirstPage() || getLastPage() || getOddPages() || getEvenPages()
				|| specifiedPageNumbers;
	}
	
	/**
	 * Returns a string that represents the current object.     
	 */
	@Public
	@Override
	public String toString()
	{
		// PN shows the number of listed pages, or "N/A" when the list is null, so null and empty
		// lists print differently (N/A versus 0).
		String pnString = getCustomPages() != null ? Int32Extensions.toString(getCustomPages().size()) : "N/A";
		
		String result = StringExtensions.format("F/L/O/E = {0}/{1}/{2}/{3}. PN={4}", getFirstPage(), getLastPage(),
				getOddPages(), getEvenPages(), pnString);
        // Page numbers are listed only when there is at least one; an empty list prints just the
        // count.
        if (getCustomPages() != null && getCustomPages().size() > 0)
		{
			result = StringExtensions.concat(result, ": ");
			for (int pn : getCustomPages())
			{
				// Each number is written as "n,", so after the loop the text ends with a comma;
				// the call below works on that final character.
				result = StringExtensions.concat(result, StringExtensions.format("{0},", Int32Extensions.toString(pn)));
			}
			result = StringExtensions.remove(result, result.length() - 1, 1);
		}
		return result;
	}
}
