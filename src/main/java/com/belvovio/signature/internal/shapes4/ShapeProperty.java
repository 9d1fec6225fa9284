/*
 * Evaluates a named geometric property of the owner's bounds as a float. The name is turned into
 * an index once, in the constructor, by getPropertyIndex, and evaluate switches on that index on
 * every call.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.system.StringUtil;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class ShapeProperty extends MeasuredItem {
    /**
     * Holds 1 to 13 for a recognized name and 0 otherwise; indices 6 to 9 have no case in evaluate
     * and so yield 0.
     */
    private int propertyIndex;
    private static final com.belvovio.signature.internal.shapes4.common.util.lookup.ElementName NAMES = new com.belvovio.signature.internal.shapes4.common.util.lookup.ElementName("pi", "left", "top", "right", "bottom", "xstretch", "ystretch", "hasstroke", "hasfill", "width", "height", "logwidth", "logheight");

    ShapeProperty(FormulaContext2 iEvaluationContext, int propIndex) {
        super(iEvaluationContext);
        this.propertyIndex = propIndex;
    }

    ShapeProperty(FormulaContext2 iEvaluationContext, String propAlias) {
        this(iEvaluationContext, getPropertyIndex(propAlias));
    }

    @Override // com.belvovio.signature.internal.shapes4.MeasuredItem
    float evaluate() {
        RectangleF2 rectangleF = getOwner().bounds;
        switch (this.propertyIndex) {
            case 1:
                return 3.1415927f;
            case 2:
                return rectangleF.getLeft();
            case 3:
                return rectangleF.getTop();
            case 4:
                return rectangleF.getRight();
            case 5:
                return rectangleF.getBottom();
            case 10:
                return rectangleF.getWidth();
            case 11:
                return rectangleF.getHeight();
            case 12:
                // The logical width is used when the bounds equal the empty rectangle; otherwise
                // the width is converted to millimeters, truncated to four decimals and multiplied
                // by 100. Example: width 72 gives 25.3999548 mm, truncated to 25.3999, so about
                // 2539.99.
                return RectangleF2.areEqual(rectangleF, RectangleF2.getEmpty()) ? getOwner().logicalWidth : toRoundedMillimeters(rectangleF.getWidth()) * 100.0f;
            case 13:
                return RectangleF2.areEqual(rectangleF, RectangleF2.getEmpty()) ? getOwner().logicalHeight : toRoundedMillimeters(rectangleF.getHeight()) * 100.0f;
            default:
                return 0.0f;
        }
    }

    static float toRoundedMillimeters(float f) {
        // Floors rather than rounds at the fourth decimal, so 25.39995 becomes 25.3999.
        return ((float) Math.floor(pointsToMillimeters(f) * 10000.0f)) / 10000.0f;
    }

    static float pointsToMillimeters(float f) {
        return 0.35277715f * f;
    }

    static int getPropertyIndex(String str) {
        // Null and empty names give 0, as unknown names do.
        if (StringUtil.isNullOrEmpty(str)) {
            return 0;
        }
        String lowerCase = str.toLowerCase();
        // The input is lower-cased first, so matching against the lower-case names ignores case. A
        // lookup position p in 0..12 becomes index p + 1, which keeps 0 free for no property.
        switch (NAMES.indexOf(lowerCase)) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            case 8:
                return 9;
            case 9:
                return 10;
            case 10:
                return 11;
            case 11:
                return 12;
            case 12:
                return 13;
            default:
                return 0;
        }
    }
}
