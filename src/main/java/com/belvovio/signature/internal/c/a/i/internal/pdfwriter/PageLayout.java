package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.core.api.impl.system.Enum;

/**
 * @file Contains PDF pages layout definition.
 */
public final class PageLayout extends Enum {
    /**
     * Display one page at a time
     */
    public static final int singlePage = 0;

    /**
     * Show pages in a continuous vertical one-column format
     */
    public static final int oneColumn = 1;

    /**
     * Show pages in a two-colums format with odd-numbered pages on left
     */
    public static final int twoColumnLeft = 2;

    /**
     * Show pages in a two-colums format with odd-numbered pages on right
     */
    public static final int twoColumnRight = 3;

    /**
     * Show two pages on screen with the odd-numbered pages on left
     */
    public static final int twoPageLeft = 4;

    /**
     * Show two pages on screen with the odd-numbered pages on right
     */
    public static final int twoPageRight = 5;

    static {
        // Registered when the class loads, so the names below resolve to these values.
        Enum.register(new PageLayoutRegistry());
    }

    /**
     * Not instantiable. Only the int constants are used.
     */
    private PageLayout() {
    }

    /**
     * Names and numbers must match the constants above. The default page layout in
     * PdfWriterOptions is 2, TwoColumnLeft.
     */
    private static final class PageLayoutRegistry extends Enum.SimpleEnum {
        PageLayoutRegistry() {
            super(PageLayout.class, Integer.class);

            addConstant("SinglePage", 0L);
            addConstant("OneColumn", 1L);
            addConstant("TwoColumnLeft", 2L);
            addConstant("TwoColumnRight", 3L);
            addConstant("TwoPageLeft", 4L);
            addConstant("TwoPageRight", 5L);
        }
    }
}
