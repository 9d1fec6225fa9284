/*
 * Turns an integer shape-rendering code into its keyword name for output.
 */
package com.belvovio.signature.internal.c.a.s.internal.svgvalues;

import com.belvovio.signature.internal.util2.KeywordTable;

public class ShapeRenderingValues {

    private static final KeywordTable shapeRenderingNames = new KeywordTable("optimizeSpeed", "crispEdges", "geometricPrecision", "auto");

    /**
     * Codes 1 to 3 name the explicit modes; 0 and every other value give auto, so auto acts as the
     * default.
     */
    public static String shapeRenderingName(int shapeRendering) {
        switch (shapeRendering) {
            case 1:
                return "optimizeSpeed";
            case 2:
                return "crispEdges";
            case 3:
                return "geometricPrecision";
            default:
                return "auto";
        }
    }

}
