/*
 * Page setup handed to DocumentRenderer: it holds the options with their page formats, an enabled
 * flag that defaults to true, a name, and a default print format. The page size and margins are
 * read through the shared AnyPage format, which must exist.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout3;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.common.PrintFormat;
import com.belvovio.signature.internal.c.a.s.internal.printing.PaperCatalog;

public class PageSetup2
{
	private PageSetupOptions options;
	private boolean enabled = true;
	private PrintFormat defaultFormat;
	private String name;

	public PageSetup2()
	{
		this.options = new PageSetupOptions();
		this.defaultFormat = createDefaultFormat();
	}

	@Deprecated
	public final PageSize2 getPageSize()
	{
		// AnyPage becomes null after PageSetupOptions.setOddEvenPages, and from then on this
		// getter and getMargins throw.
		if (options.getAnyPage() == null)
		{
			throw new InvalidOperationException("PageSetup.AnyPage is not defined.");
		}

		return this.options.getAnyPage().getPageSize();
	}

	@Deprecated
	public final PageMargins getMargins()
	{
		if (options.getAnyPage() == null)
		{
			throw new InvalidOperationException(
					"PageSetup.AnyPage is not defined.");
		}

		return this.options.getAnyPage().getMargins();
	}

	public final boolean isEnabled()
	{
		return this.enabled;
	}

	public final Length2 getSpacing()
	{
		return this.options.getSpacing();
	}

	/**
	 * Reports the options' enabled flag, not whether an AnyPage format exists.
	 */
	public final boolean hasAnyPage()
	{
		return this.options.isEnabled();
	}

	public final String getName()
	{
		return this.name;
	}

	public final PageSetupOptions getOptions()
	{
		return this.options;
	}

	public final PrintFormat getDefaultFormat()
	{
		return this.defaultFormat;
	}

	private static PrintFormat createDefaultFormat()
	{
		PrintFormat format = new PrintFormat();
		format.setPaperKind(7);
		format.setPaperSize(PaperCatalog.getInstance().getDefaultSize());
		format.setOrientation(format.getPaperSize().getOrientation());
		// Width equal to height also counts as landscape (1).
		format.setLandscape(format.getPaperSize().getWidth() >= format.getPaperSize().getHeight() ? 1 : 0);
		return format;
	}
}
