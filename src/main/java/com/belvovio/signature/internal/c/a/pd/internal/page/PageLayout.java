/*
 * Named integer constants for page layouts, paired with the text names registered in the static
 * block.
 */
package com.belvovio.signature.internal.c.a.pd.internal.page;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class PageLayout extends EnumBase {
    public static final int ONE_PAGE = 0;
    public static final int ONE_COLUMN = 1;
    public static final int TWO_PAGE_LEFT = 2;
    public static final int TWO_COLUMN_LEFT = 3;
    public static final int TWO_PAGE_RIGHT = 4;
    public static final int TWO_COLUMN_RIGHT = 5;

    /**
     * Private, so the class serves only as a holder for the constants and is never instantiated.
     */
    private PageLayout() {
    }

    static {
        // Each text name is bound to the constant of the same position; the text names use L and R
        // where the constants spell out LEFT and RIGHT.
        register(new EnumBase.EnumDefinition(PageLayout.class, Integer.class) {{
            addValue("OnePage", ONE_PAGE);
            addValue("OneColumn", ONE_COLUMN);
            addValue("TwoPageL", TWO_PAGE_LEFT);
            addValue("TwoColumnL", TWO_COLUMN_LEFT);
            addValue("TwoPageR", TWO_PAGE_RIGHT);
            addValue("TwoColumnR", TWO_COLUMN_RIGHT);
        }});
    }
}
