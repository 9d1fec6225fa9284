/*
 * Holds the page selection for a multi-page export. It also holds an export rectangle, per-page
 * rasterization options, output layer names and a merge-layers flag. Each selecting constructor
 * stores its selection first and calls setMode last. setMode runs the checkModeChange hook and
 * then validateModeRequirements, which rejects Pages or Range with no pages and Titles with no
 * titles. Page indexes pass through setPages, whether given directly or expanded from IntRange
 * values by initPages, so a negative index is rejected at once.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.IntRange;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p604.z4;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p71.z43;

public class MultiPageOptions
{

	public MultiPageOptions()
	{
		// AllPages has no requirement in validateModeRequirements, so this constructor succeeds
		// with pages and pageTitles still null.
		setMode(MultiPageMode.AllPages);
	}
	
	public MultiPageOptions(int[] pages)
	{
		setPages(pages);
		// Must follow setPages; if the two lines were swapped, validateModeRequirements would see
		// a null pages array and throw.
		setMode(MultiPageMode.Pages);
	}
	
	public MultiPageOptions(int[] pages, com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle exportArea)
	{
		setPages(pages);
		setExportArea(exportArea);
		setMode(MultiPageMode.Pages);
	}
	
	public MultiPageOptions(String[] pageTitles)
	{
		// Assigned straight to the field; only the setMode call after it checks that the array is
		// non-null and non-empty.
		this.pageTitles = pageTitles;
		setMode(MultiPageMode.Titles);
	}
	
	public MultiPageOptions(String[] pageTitles, com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle exportArea)
	{
		this.pageTitles = pageTitles;
		setExportArea(exportArea);
		setMode(MultiPageMode.Titles);
	}
	
	public MultiPageOptions(com.belvovio.signature.internal.c.a.pd.internal.imaging.IntRange[] pageRanges)
	{
		// initPages fills pages before the Range check runs; an empty pageRanges array leaves
		// pages empty, and setMode then throws.
		initPages(pageRanges);
		setMode(MultiPageMode.Range);
	}
	
	public MultiPageOptions(com.belvovio.signature.internal.c.a.pd.internal.imaging.IntRange[] pageRanges, com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle exportArea)
	{
		initPages(pageRanges);
		setExportArea(exportArea);
		setMode(MultiPageMode.Range);
	}
	
	public MultiPageOptions(com.belvovio.signature.internal.c.a.pd.internal.imaging.IntRange pages)
	{
            // A single range is wrapped in a one-element array and expanded like the array form,
            // but the mode becomes Pages, not Range.
            initPages(new IntRange[] { pages });
            setMode(MultiPageMode.Pages);
	}
	
	public MultiPageOptions(com.belvovio.signature.internal.c.a.pd.internal.imaging.IntRange pages, com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle exportArea)
	{
            initPages(new IntRange[] { pages });
            setExportArea(exportArea);
            setMode(MultiPageMode.Pages);
	}
	
	public MultiPageOptions(int page)
	{
		// The page is set before the mode, as setMode requires pages for Pages mode.
		setPages(new int[]{page});
		setMode(MultiPageMode.Pages);
	}
	
	public MultiPageOptions(int page, com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle exportArea)
	{
		setPages(new int[]{page});
		setExportArea(exportArea);
		setMode(MultiPageMode.Pages);
	}
	
    /**
     * Zero-based page indexes; every element is checked to be at least 0 on each assignment
     * through setPages.
     */
    private int[] pages;
    public int[] getPages()
	{
		return pages;
	}
	/**
	 * Validation runs before the assignment, so a rejected array leaves the previous pages in
	 * place. A null value throws from the for-each in validatePageIndexes. An empty array passes
	 * here and is only refused when Pages or Range mode is set.
	 */
	public void setPages(int[] value)
	{
		validatePageIndexes(value);
		pages = value;
	}
	
	private String[] pageTitles;
	public String[] getPageTitles()
	{
		return pageTitles;
	}
	public void setPageTitles(String[] value)
	{
		pageTitles = value;
	}
	
	 private TimeInterval timeInterval;
	 public final TimeInterval getTimeInterval()
	{
		return timeInterval;
	}
	public final void setTimeInterval(TimeInterval value)
	{
		timeInterval = value;
	}
	
    private VectorRasterizationOptions[] pageRasterizationOptions;
    public final VectorRasterizationOptions[] getPageRasterizationOptions()
	{
		return pageRasterizationOptions;
	}
	public final void setPageRasterizationOptions(VectorRasterizationOptions[] value)
	{
		pageRasterizationOptions = value;
	}
	
	/**
	 * Final, so the instance is never replaced; setExportArea calls CloneTo on the argument
	 * targeting this object, and getExportArea returns this same object.
	 */
	private final com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle exportArea = com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle.getEmpty();
	public com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle getExportArea()
	{
		return exportArea;
	}
	public void setExportArea(com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle value)
	{
		value.CloneTo(exportArea);
	}
	
	/**
	 * The initializer also gives AllPages; setMode in each constructor overwrites it only after
	 * the checks pass.
	 */
	private int mode = MultiPageMode.AllPages;
	public int getMode()
	{
		return mode;
	}
	/**
	 * The field is assigned last, so if either check throws, the previous mode stays.
	 */
	public void setMode(int value)
	{
		checkModeChange(value);
		validateModeRequirements(value);
		mode = value;		
	}
	
    private String[] outputLayersNames;
	public String[] getOutputLayersNames()
	{
		return outputLayersNames;
	}
	public void setOutputLayersNames(String[] value)
	{
		outputLayersNames = value;
	}
	
    private boolean mergeLayers = false;
	public final boolean getMergeLayers()
	{
		return mergeLayers;
	}
	public final void setMergeLayers(boolean value)
	{
		mergeLayers = value;
	}
	
	/**
	 * An empty hook called before the requirement checks; a subclass can override it to reject a
	 * mode change by throwing.
	 */
	protected void checkModeChange(int value)
	{
	}
	
	/**
	 * Each range's getRange() result is appended to one z4 collection. The combined collection
	 * goes through z43.m1 and then setPages, so the non-negative check applies to every index. A
	 * null array, or a null element, throws from the loop.
	 */
	public void initPages(com.belvovio.signature.internal.c.a.pd.internal.imaging.IntRange[] pages)
	{
		z4 intArray = new z4();
		for (com.belvovio.signature.internal.c.a.pd.internal.imaging.IntRange range : pages)
		{
			intArray.m2(range.getRange());
		}

		setPages(z43.m1(intArray.m6()));
	}

	/**
	 * Only Pages, Range and Titles are checked. TimeInterval and AllPages are accepted whatever
	 * the arrays hold; TimeInterval does not check timeInterval either.
	 */
	private void validateModeRequirements(int value)
	{
		switch (value)
		{
			case MultiPageMode.Pages:
			case MultiPageMode.Range:
				if (pages == null || pages.length == 0)
				{
					throw new ArgumentException("Pages array must be initialized before mode is changes to Pages");
				}
				break;
			case MultiPageMode.Titles:
				if (pageTitles == null || pageTitles.length == 0)
				{
					throw new ArgumentException("PageTitles array must be initialized before mode is changes to Titles");
				}
				break;
		}
	}

	/**
	 * Example: {0, 3, -1} passes 0 and 3, then throws on -1. Nothing is stored, because setPages
	 * assigns only after this returns.
	 */
	private static void validatePageIndexes(int[] value)
	{
		for (int v : value)
		{
			if (v < 0)
			{
				throw new ArgumentException("Page index can not be lower than 0");
			}
		}
	}
}
