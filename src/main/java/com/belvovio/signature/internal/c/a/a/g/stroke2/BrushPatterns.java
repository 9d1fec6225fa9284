/*
 * Builds 16-by-16 hatch brushes from six fixed 32-byte pattern tables. createPattern forwards a
 * type code with no color to createBrush, which picks a table by that code, copies it and wraps
 * the copy in a DefaultElement of the same type.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;

public class BrushPatterns {
    /**
     * Each shared table is 32 bytes long, and createBrush hands out only copies of these arrays,
     * never the arrays themselves.
     */
    public static final byte[] horizontalHatch = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, -1, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final byte[] dotHatch = {1, -128, 1, -128, 1, -128, 1, -128, 1, -128, 1, -128, 1, -128, 1, -128, 1, -128, 1, -128, 1, -128, 1, -128, 1, -128, 1, -128, 1, -128, 1, -128};
    public static final byte[] forwardDiagonalHatch = {-128, 3, 0, 7, 0, 14, 0, 28, 0, 56, 0, 112, 0, -32, 1, -64, 3, -128, 7, 0, 14, 0, 28, 0, 56, 0, 112, 0, -32, 0, -64, 1};
    public static final byte[] backwardDiagonalHatch = {-64, 1, -32, 0, 112, 0, 56, 0, 28, 0, 14, 0, 7, 0, 3, -128, 1, -64, 0, -32, 0, 112, 0, 56, 0, 28, 0, 14, 0, 7, -128, 3};
    public static final byte[] crossHatch = {1, -128, 1, -128, 1, -128, 1, -128, 1, -128, 1, -128, 1, -128, -1, -1, -1, -1, 1, -128, 1, -128, 1, -128, 1, -128, 1, -128, 1, -128, 1, -128};
    public static final byte[] diamondHatch = {-64, 3, -32, 7, 112, 14, 56, 28, 28, 56, 14, 112, 7, -32, 3, -64, 3, -64, 7, -32, 14, 112, 28, 56, 56, 28, 112, 14, -32, 7, -64, 3};

    public static DefaultElement createPattern(int type) {
        return createBrush(type, null);
    }

    private static DefaultElement createBrush(int type, Color2 color) {
        byte[] patternData = null;
        // Every int selects a table: 1 or below, negatives included, gives horizontalHatch, and 6
        // or above gives diamondHatch, so patternData is never null once this chain ends.
        if (type <= 1) {
            patternData = horizontalHatch;
        } else if (type == 2) {
            patternData = dotHatch;
        } else if (type == 3) {
            patternData = forwardDiagonalHatch;
        } else if (type == 4) {
            patternData = backwardDiagonalHatch;
        } else if (type == 5) {
            patternData = crossHatch;
        } else if (type >= 6) {
            patternData = diamondHatch;
        }

        // Copying keeps a caller that edits the element's data from changing the static table that
        // every later brush of that type is built from.
        byte[] copy = new byte[patternData.length];
        SystemArray.copyRaw(patternData, 0, copy, 0, patternData.length);
        DefaultElement result = new DefaultElement(type);
        result.setWidth(16);
        result.setHeight(16);
        result.setData(copy);
        // When called from createPattern the color is null, so the element is built with a null
        // fill color.
        result.setFillColor(color);
        return result;
    }
}
