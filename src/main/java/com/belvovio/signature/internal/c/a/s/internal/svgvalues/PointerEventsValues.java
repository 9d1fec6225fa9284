/*
 * Turns an integer pointer-events code into its keyword name for output.
 */
package com.belvovio.signature.internal.c.a.s.internal.svgvalues;

import com.belvovio.signature.internal.util2.KeywordTable;

public class PointerEventsValues {

    private static final KeywordTable pointerEventsNames = new KeywordTable("none", "painted", "fill", "stroke", "visible", "visiblefill", "visiblestroke", "all", "visiblePainted");

    /**
     * Codes 0 to 4 and 6 to 8 each have their own name; any other value, including 5 and negative
     * numbers, falls through to visiblePainted.
     */
    public static String pointerEventsName(int pointerEvents) {
        switch (pointerEvents) {
            case 0:
                return "none";
            case 1:
                return "painted";
            case 2:
                return "fill";
            case 3:
                return "stroke";
            case 4:
                return "visible";
            case 6:
                return "visibleFill";
            case 7:
                return "visibleStroke";
            case 8:
                return "all";
            default:
                return "visiblePainted";
        }
    }

}
