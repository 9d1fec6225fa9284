/*
 * Converts PageLayout values to and from their name strings, with Default as the fallback in both
 * directions.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

class PageLayoutConverter {
    /**
     * Names in the order parseLayout's cases expect, from SinglePage at position 0 to TwoPageRight
     * at 5.
     */
    private static final ElementTagIndex layoutNames = new ElementTagIndex("SinglePage", "OneColumn", "TwoColumnLeft", "TwoColumnRight", "TwoPageLeft", "TwoPageRight");

    /**
     * Any constant other than the six named layouts, such as Default, gives the string "Default".
     */
    public static String toName(PageLayout v) {
        switch (v) {
            case SinglePage:
                return "SinglePage";
            case OneColumn:
                return "OneColumn";
            case TwoColumnLeft:
                return "TwoColumnLeft";
            case TwoColumnRight:
                return "TwoColumnRight";
            case TwoPageLeft:
                return "TwoPageLeft";
            case TwoPageRight:
                return "TwoPageRight";
            default:
                return "Default";
        }
    }

    /**
     * Unknown strings, including "Default" itself, fall through to PageLayout.Default, so the six
     * named layouts and Default round-trip through toName.
     */
    public static PageLayout parseLayout(String v) {
        switch (layoutNames.indexOf(v)) {
            case 0:
                return PageLayout.SinglePage;
            case 1:
                return PageLayout.OneColumn;
            case 2:
                return PageLayout.TwoColumnLeft;
            case 3:
                return PageLayout.TwoColumnRight;
            case 4:
                return PageLayout.TwoPageLeft;
            case 5:
                return PageLayout.TwoPageRight;
            default:
                return PageLayout.Default;
        }
    }
}
