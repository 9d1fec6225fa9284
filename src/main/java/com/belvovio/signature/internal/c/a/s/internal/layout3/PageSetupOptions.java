/*
 * Page formats for first, last, odd, even and any page, plus spacing, an enabled flag and a title.
 * Most of these start null, apart from the default AnyPage format and the spacing.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout3;

import com.belvovio.signature.internal.css.values.ArgumentChecks;

public class PageSetupOptions
{
	private Length2 spacing;
	private boolean enabled;
	private PageFormat2 firstPage;
	private PageFormat2 lastPage;
	/**
	 * Starts as the 210 by 297 mm default, so PageSetup2 getters work until odd and even formats
	 * are set.
	 */
	private PageFormat2 anyPage = PageFormat2.createDefault();
	private PageFormat2 oddPage;
	private PageFormat2 evenPage;
	private String title;

	PageSetupOptions()
	{
		// Unit code 0 has no named case in Length2.unitName, so this spacing prints and converts
		// as 13 px.
		this.spacing = new Length2(13f, 0);
	}

	public final Length2 getSpacing()
	{
		return this.spacing;
	}

	public final boolean isEnabled()
	{
		return this.enabled;
	}

	// Separate odd and even formats replace the shared one.
	public final void setOddEvenPages(PageFormat2 odd, PageFormat2 even)
	{
		ArgumentChecks.requireNonNull(odd, "oddPage");
		ArgumentChecks.requireNonNull(even, "evenPage");

		this.oddPage = odd;
		this.evenPage = even;
		// Clearing the shared format makes PageSetup2.getPageSize and getMargins throw from this
		// point on.
		this.anyPage = null;
	}

	public final PageFormat2 getOddPage()
	{
		return this.oddPage;
	}

	public final PageFormat2 getEvenPage()
	{
		return this.evenPage;
	}

	public final PageFormat2 getAnyPage()
	{
		return this.anyPage;
	}

	public final PageFormat2 getFirstPage()
	{
		return this.firstPage;
	}

	public final void setFirstPage(PageFormat2 value)
	{
		this.firstPage = value;
	}

	public final PageFormat2 getLastPage()
	{
		return this.lastPage;
	}

	public final String getTitle()
	{
		return this.title;
	}
}
