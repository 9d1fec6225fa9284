/*
 * Turns a numeric font-stretch code into its CSS keyword. Codes 0 through 8 run from
 * ultra-condensed to ultra-expanded, and codes 9 and 10 give initial and inherit.
 */
package com.belvovio.signature.internal.c.a.s.internal.svgfonts;

import com.belvovio.signature.internal.util2.KeywordTable;

public class FontStretchUtil {

    private static final KeywordTable stretchNames = new KeywordTable(
            new String[] {"ultra-condensed", "extra-condensed", "condensed",
                    "semi-condensed", "normal", "semi-expanded", "expanded",
                    "extra-expanded", "ultra-expanded", "initial", "inherit"});

    // Stretch codes follow the order of stretchNames.
    public static String formatStretch(int stretch) {
        switch (stretch) {
            case 0:
                return "ultra-condensed";
            case 1:
                return "extra-condensed";
            case 2:
                return "condensed";
            case 3:
                return "semi-condensed";
            case 4:
                return "normal";
            case 5:
                return "semi-expanded";
            case 6:
                return "expanded";
            case 7:
                return "extra-expanded";
            case 8:
                return "ultra-expanded";
            case 9:
                return "initial";
            case 10:
                return "inherit";
            default:
                break;
        }
        // Reached only for codes outside 0 to 10; for example, 11 or -1 yields "normal", the same
        // text as code 4.
        return "normal";
    }
}
