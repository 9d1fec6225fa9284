package com.belvovio.signature.legacy.options;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.legacy.config.SignatureConfig;
import com.belvovio.signature.utils.common.Public;

/**
 * Base class for all options for searching signatures in the document.       
 */
public abstract class SearchOptions
{
	/**
	 * Gets page number.     
	 */
	@Public
	public Integer getDocumentPageNumber()
	{
		return documentPageNumber;
	}
	
	/**
	 * Sets page number.     
	 */
	@Public
	public void setDocumentPageNumber(Integer value)
	{
		// Accepts null, but the collections unbox this value when computing the max page number,
		// so a null page number there throws NullPointerException.
		documentPageNumber = value;
	}	
	
	private Integer documentPageNumber;
	/**
	 * Gets the pages setup.     
	 * <p/>
	 * Set this option when signing/searching signatures in documents.    
	 */
	@Public
	public PagesSetup getPagesSetup()
	{
		return pagesSetup;
	}
	
	/**
	 * Sets the pages setup.     
	 */
	@Public
	public void setPagesSetup(PagesSetup value)
	{
		pagesSetup = value;
	}	
	
	private PagesSetup pagesSetup;
	/**
	 * Gets a value indicating whether signatures will be searched in all pages (not just in specified in PageSetup).    
	 */
	@Public
	public boolean getSearchAllPages()
	{
		return searchAllPages;
	}
	
	/**
	 * Sets a value indicating whether signatures will be searched in all pages (not just in specified in PageSetup).    
	 */
	@Public
	public void setSearchAllPages(boolean value)
	{
		searchAllPages = value;
	}	
	
	private boolean searchAllPages;
	/**
	 * Initializes a new instance of the {@link SearchOptions} class.       
	 */
	@Public
	public SearchOptions()
	{
		// Pages are numbered from 1. A fresh instance points at page 1 with an empty PagesSetup,
		// so no pages are specified, and the type stays 0 until setType is called.
		setDocumentPageNumber(1);
		setPagesSetup(new PagesSetup());
	}
	
	/**
	 * Gets the type.       
	 */
	private int type;
	public final int getType()
	{
		return type;
	}
	
	/**
	 * Sets the type.       
	 */
	public final void setType(int value)
	{
		type = value;
	}	
	
	/**
	 * Gets the signature config.       
	 */
	private SignatureConfig signatureConfig;
	/**
	 * Package-private; the collection fills this in only on options that have none.
	 */
	final SignatureConfig getSignatureConfig()
	{
		return signatureConfig;
	}	

	/**
	 * Sets the signature config.     
	 */
	public final void setSignatureConfig(SignatureConfig value)
	{
		signatureConfig = value;
	}
	
	/**
	 * Gets the pages.     
	 */
	public abstract List<Integer> getPages(int maxPageNumber);
	
	/**
	 * Returns a string that represents this instance.     
	 */
	@Public
	@Override
	public String toString()
	{
		return StringExtensions.format("Page-{0}", getDocumentPageNumber());
	}
	
	/**
	 * Releases the options.     
	 */
	void release()
	{
	}
}
