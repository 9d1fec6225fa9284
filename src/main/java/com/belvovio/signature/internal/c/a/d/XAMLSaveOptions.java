package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.shaded.office.diagram.runtime.lang.IntConverter;

/**
 * Allows to specify additional options when saving document in XAML format
 */
 
public class XAMLSaveOptions extends SaveOptions
{
	/**
	 * Starts at Integer.MAX_VALUE. setPageCount accepts only values of 1 and above.
	 */
	private int pageCount = Integer.MAX_VALUE;
	private int pageIndex = 0;
	private boolean saveForegroundPagesOnly = false;
	
	public XAMLSaveOptions() throws Exception
	{
		// Goes through the override below, which accepts only 14 before storing it in SaveOptions.
		setSaveFormat(14);
	}
	
	/**
	 * Gets number of pages to save.
	 */
	public int getPageCount()
	{
		return pageCount;
	}
	public void setPageCount(int value) throws Exception
	{
		// Only positive counts are stored. Zero or a negative value keeps the old count and is
		// reported through ErrorHandler.
		if (value > 0)
		{
			pageCount = value;
		}
		else
		{
			ErrorHandler.raise(ResourceStrings.get("imagepagecounterr", IntConverter.toString(value)));
		}
	}
	
	/**
	 * Gets index of first page in range to save
	 * Specify page index greater than 0 to exclude pages from beginning of the document
	 */
	public int getPageIndex()
	{
		return pageIndex;
	}
	public void setPageIndex(int value) throws Exception
	{
		// The index is zero-based and 0 is allowed. A negative value keeps the old index and is
		// reported.
		if (value >= 0)
		{
			pageIndex = value;
		}
		else
		{
			ErrorHandler.raise(ResourceStrings.get("imagepageindexerr", IntConverter.toString(value)));
		}
	}
	
	/**
	 * Gets save format
	 * Specifies XAML format
	 */
	@Override
	public int getSaveFormat()
	{
		// Always returns 14, whatever the base class holds.
		return 14;
	}
	@Override
	public void setSaveFormat(int value) throws Exception
	{
		if (value != 14)
		{
			ErrorHandler.raise(ResourceStrings.get("savexamlformaterr"));
		}
		super.setSaveFormat(value);
	}

	public boolean getSaveForegroundPagesOnly()
	{
		// A single-page save ignores the stored flag and always reports false.
		if (pageCount == 1)
		{
			return false;
		}
		return saveForegroundPagesOnly;
	}
	
	public void setSaveForegroundPagesOnly(boolean saveForegroundPagesOnly)
	{
		this.saveForegroundPagesOnly = saveForegroundPagesOnly;
	}

}
