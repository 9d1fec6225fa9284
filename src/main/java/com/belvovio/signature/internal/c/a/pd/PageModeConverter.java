/*
 * Converts PageMode values to and from their name strings, falling back to UseNone in both
 * directions.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

class PageModeConverter {
    /**
     * Order matches parseMode's cases, from UseNone at 0 to UseAttachments at 5.
     */
    private static final ElementTagIndex pageModeNames = new ElementTagIndex("UseNone", "UseOutlines", "UseThumbs", "FullScreen", "UseOC", "UseAttachments");

    /**
     * Constants without their own case map to "UseNone", the same name UseNone itself gets.
     */
    public static String toName(PageMode v) {
        switch (v) {
            case UseNone:
                return "UseNone";
            case UseOutlines:
                return "UseOutlines";
            case UseThumbs:
                return "UseThumbs";
            case FullScreen:
                return "FullScreen";
            case UseOC:
                return "UseOC";
            case UseAttachments:
                return "UseAttachments";
            default:
                return "UseNone";
        }
    }

    /**
     * Any unlisted or misspelled name yields UseNone, so a bad value reads as the default mode
     * rather than failing.
     */
    public static PageMode parseMode(String v) {
        switch (pageModeNames.indexOf(v)) {
            case 0:
                return PageMode.UseNone;
            case 1:
                return PageMode.UseOutlines;
            case 2:
                return PageMode.UseThumbs;
            case 3:
                return PageMode.FullScreen;
            case 4:
                return PageMode.UseOC;
            case 5:
                return PageMode.UseAttachments;
            default:
                return PageMode.UseNone;
        }
    }
}
