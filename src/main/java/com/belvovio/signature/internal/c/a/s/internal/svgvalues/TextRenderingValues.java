/*
 * Turns an integer text-rendering code into its keyword name for output.
 */
package com.belvovio.signature.internal.c.a.s.internal.svgvalues;

import com.belvovio.signature.internal.util2.KeywordTable;

public class TextRenderingValues {

    private static final KeywordTable renderingNames = new KeywordTable("optimizeSpeed", "optimizeLegibility", "geometricPrecision", "auto");

    /**
     * Codes 1 to 3 name the explicit modes; 0 and every other value give auto.
     */
    public static String textRenderingName(int textRendering) {
        switch (textRendering) {
            case 1:
                return "optimizeSpeed";
            case 2:
                return "optimizeLegibility";
            case 3:
                return "geometricPrecision";
            default:
                return "auto";
        }
    }

}
