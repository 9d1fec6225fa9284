package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.collections2.BitGroupList;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.IndexOutOfRangeException2;

public class PageRange
{
	/** 
	 Gets or sets the pages.
	 
	 @return The pages.
	
	*/
	private int[] pages;
	public final int[] getPages()
	{
		return pages;
	}
	public final void setPages(int[] value)
	{
		pages = value;
	}
	
	/** 
	 Initializes a new instance of the PageRange class.
	 
	 @param fromPage From page.
	 @param pagesCount The pages count.
	
	*/
	public PageRange(int fromPage, int pagesCount)
	{
		this(fromPage, pagesCount, 1);
	}
	
	/** 
	 Initializes a new instance of the PageRange class.
	 
	 @param fromPage From page.
	 @param pagesCount The pages count.
	 @param step The step.
	
	*/
	public PageRange(int fromPage, int pagesCount, int step)
	{
		// Pages are stored in sequence order with no sorting or duplicate removal.
		BitGroupList<Integer> temp = createPageSequence(fromPage, pagesCount, step);
		GenericList<Integer> pages = new GenericList<Integer>(temp);
		int[] pageNumbers = new int[pages.size()];
		for (int i = 0; i < pages.size(); i++)
		{
			pageNumbers[i] = pages.get(i);
		}
		
		this.setPages(pageNumbers);
	}
	
	/** 
	 Initializes a new instance of the PageRange class.
	 
	 @param pages The pages.
	
	*/
	public PageRange(int[] pages)
	{
		// The array is kept by reference without validation, so null or negative pages are
		// accepted here.
		this.setPages(pages);
	}
	
	/** 
	 Gets the page.
	 
	 @param pageIndex The page index.
	 @return The one-length array with the page at the given index.
	
	*/
	public final int[] getPage(int pageIndex)
	{
		// Only the upper bound is checked; a negative index fails on the array access with
		// ArrayIndexOutOfBoundsException.
		if (pageIndex >= this.getPages().length)
		{
			throw new IndexOutOfRangeException2("Index is out of range");
		}
		else
		{
			return new int[] { this.getPages()[pageIndex] };
		}
	}
	
	/** 
	 Creates the page sequence.
	 
	 @param fromPage From page.
	 @param pagesCount The pages count.
	 @param step The step.
	 @return The page numbers.
	
	*/
	public static BitGroupList<Integer> createPageSequence(int fromPage, int pagesCount, int step)
	{
		// A negative pagesCount fails here with NegativeArraySizeException before the checks below
		// run. A count of zero passes the allocation and is rejected below.
		int[] sequence = new int[pagesCount];
		if (pagesCount < 1)
		{
			throw new ArgumentException2("Count can not be lover than 1");
		}
		if (fromPage < 0)
		{
			throw new ArgumentException2("Start page can not be lover than 0");
		}
		
		for (int i = 0; i < pagesCount; i++)
		{
			// Example: fromPage 2, pagesCount 3, step 2 gives 2, 4, 6. Step is not checked, so
			// zero repeats a page, a negative step counts down, and int overflow is not detected.
			sequence[i] = fromPage + (i * step);
		}
		
		return DotNetArray.toBitGroupList(DotNetArray.wrap(sequence));
	}
}
