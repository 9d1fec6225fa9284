package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Defines page layouts.
 */
public final class PageLayout extends EnumBase
{
    /**
     * The single page.
     */
    public static final int SINGLE_PAGE = 0;
    /**
     * The one column.
     */
    public static final int ONE_COLUMN = 1;
    /**
     * The two columns, odd pages left.
     */
    public static final int TWO_COLUMN_LEFT = 2;
    /**
     * The two columns, odd pages right.
     */
    public static final int TWO_COLUMN_RIGHT = 3;
    /**
     * The two pages, odd pages left.
     */
    public static final int TWO_PAGE_LEFT = 4;
    /**
     * The two pages, odd pages right.
     */
    public static final int TWO_PAGE_RIGHT = 5;

    /**
     * Names match the PDF /PageLayout values and must keep that spelling, for example
     * TwoColumnLeft.
     */
    static
    {
        EnumBase.register(
                new EnumBase.EnumDefinition(PageLayout.class, Integer.class)
        {{
            addValue("SinglePage", SINGLE_PAGE);
            addValue("OneColumn", ONE_COLUMN);
            addValue("TwoColumnLeft", TWO_COLUMN_LEFT);
            addValue("TwoColumnRight", TWO_COLUMN_RIGHT);
            addValue("TwoPageLeft", TWO_PAGE_LEFT);
            addValue("TwoPageRight", TWO_PAGE_RIGHT);
        }});
    }

    private PageLayout()
    {
        super();
    }
}
