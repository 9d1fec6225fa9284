package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 *  Indicates how pages should be arranged in the control when more than one is shown at a time.
 */
public final class PageLayout extends EnumBase {
    /**
     * Display one page at a time.
     */
    public static final int SINGLE_PAGE = 0;

    /**
     * Display the pages in one column.
     */
    public static final int ONE_COLUMN = 1;

    /**
     * Display the pages in two columns, with odd-numbered pages on the left.
     */
    public static final int TWO_COLUMN_LEFT = 2;

    /**
     * Display the pages in two columns, with odd-numbered pages on the right.
     */
    public static final int TWO_COLUMN_RIGHT = 3;

    /**
     * Display the pages two at a time, with odd-numbered pages on the left.
     */
    public static final int TWO_PAGE_LEFT = 4;

    /**
     * Display the pages two at a time, with odd-numbered pages on the right.
     */
    public static final int TWO_PAGE_RIGHT = 5;
	/**
	 * Never instantiated; the int constants are used directly.
	 */
	private PageLayout() {
	}

	static
	{
		// Registers a name for each layout value. The numbers must match the int fields above,
		// which run from 0 to 5.
		EnumBase.register(new EnumDefinition(PageLayout.class, Integer.class)
			{
				{
					addConstant("SinglePage", 0L);
					addConstant("OneColumn", 1L);
					addConstant("TwoColumnLeft", 2L);
					addConstant("TwoColumnRight", 3L);
					addConstant("TwoPageLeft", 4L);
					addConstant("TwoPageRight", 5L);
				}
			});
	}
}
