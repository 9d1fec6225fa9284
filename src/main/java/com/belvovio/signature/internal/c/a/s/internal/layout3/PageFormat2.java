/*
 * Pairs a required page size with margins that start at zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout3;

import com.belvovio.signature.internal.css.values.ArgumentChecks;

public class PageFormat2
{
	private PageMargins margins;
	private PageSize2 pageSize;

	public PageFormat2(PageSize2 pageSize)
	{
		this.setPageSize(pageSize);
		this.margins = new PageMargins();
	}

	public final PageSize2 getPageSize()
	{
		return this.pageSize;
	}

	public final void setPageSize(PageSize2 value)
	{
		ArgumentChecks.requireNonNull(value, "value");
		this.pageSize = value;
	}

	public final PageMargins getMargins()
	{
		return this.margins;
	}

	static PageFormat2 createDefault()
	{
		// Default page of 210 by 297 millimetres, unit code 2.
		return new PageFormat2(new PageSize2(new Length2(210f, 2), new Length2(297f, 2)));
	}
}
