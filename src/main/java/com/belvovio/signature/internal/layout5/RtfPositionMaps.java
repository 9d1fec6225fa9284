/*
 * Translates RTF shape and drawing-object positioning control words into integer anchor codes and
 * back. Parsing tries the shape table for an axis first and the drawing-object table second, so
 * both word families map onto codes 0, 1 and 2. Formatting reads only the shape tables and so only
 * ever produces shape words. The static initializer fills the four tables once, and the methods
 * here only read them.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DocumentContext2;
import com.belvovio.signature.internal.document.layout.internal.StringKeyDictionary;

final class RtfPositionMaps {
    private static DocumentContext2 shapeHorizontalPositions = new DocumentContext2();

    private static DocumentContext2 shapeVerticalPositions = new DocumentContext2();

    private static DocumentContext2 drawingHorizontalPositions = new DocumentContext2();

    private static DocumentContext2 drawingVerticalPositions = new DocumentContext2();

    static {
        // Within an axis each code means the same anchor in both families: margin is 0 and page is
        // 1, and column (horizontal) or para (vertical) is 2.
        shapeHorizontalPositions.put("\\shpbxcolumn", 2);
        shapeHorizontalPositions.put("\\shpbxmargin", 0);
        shapeHorizontalPositions.put("\\shpbxpage", 1);
        shapeVerticalPositions.put("\\shpbymargin", 0);
        shapeVerticalPositions.put("\\shpbypara", 2);
        shapeVerticalPositions.put("\\shpbypage", 1);

        drawingHorizontalPositions.put("\\dobxcolumn", 2);
        drawingHorizontalPositions.put("\\dobxmargin", 0);
        drawingHorizontalPositions.put("\\dobxpage", 1);
        drawingVerticalPositions.put("\\dobymargin", 0);
        drawingVerticalPositions.put("\\dobypara", 2);
        drawingVerticalPositions.put("\\dobypage", 1);
    }

    static int parseHorizontalPosition(final String propertyName) {
        int value;
        // For example, "\\dobxpage" misses the shape table and gets 1 from the drawing table; if
        // both miss, the drawing table's missing marker is returned, so callers must test it with
        // isMissingValue.
        if (StringKeyDictionary.isMissingValue(value = shapeHorizontalPositions.getOrMissing(propertyName))) {
            value = drawingHorizontalPositions.getOrMissing(propertyName);
        }

        return value;
    }

    static String formatHorizontalPosition(final int version) {
        // Parsing "\\dobxpage" and formatting the result gives "\\shpbxpage"; a code with no name
        // falls back to "\\shpbxcolumn".
        return shapeHorizontalPositions.getNameOrDefault(version, "\\shpbxcolumn");
    }

    static int parseVerticalPosition(final String propertyName) {
        int value;
        // Same fallback order as the horizontal case.
        if (StringKeyDictionary.isMissingValue(value = shapeVerticalPositions.getOrMissing(propertyName))) {
            value = drawingVerticalPositions.getOrMissing(propertyName);
        }

        return value;
    }

    static String formatVerticalPosition(final int version) {
        // A code with no name falls back to "\\shpbypara".
        return shapeVerticalPositions.getNameOrDefault(version, "\\shpbypara");
    }
}
