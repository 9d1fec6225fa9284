/*
 * Represents a CSS length as a number with a unit code. It writes the length as the number
 * followed by the unit suffix and can convert it to points. Two values are equal when they differ
 * by at most 0.005 and have the same unit code.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class UnitValue extends CssValue {

    private double value;
    private int unit;

    UnitValue(double value, int unit) {
        super(4, value);

        this.value = value;
        this.unit = unit;
    }

    @Override
    public int hashCode() {
        int hashCode;
        hashCode = super.hashCode();

        hashCode = (hashCode * 397) ^ unit;

        return hashCode;
    }

    /**
     * defaultFontSize is unused, so em, ex and rem values come back unchanged rather than scaled.
     * For example, 2 inches gives 144 points.
     */
    final double getPoints(int defaultFontSize) {
        // 4 is the point unit
        return convertTo(4);
    }

    @Override
    final void appendCss(StringBuilder sb) {
        ObjectUtil.appendText(sb, NumberParser.formatDouble(value));
        // An unknown unit code gets an empty suffix, so only the number is written.
        ObjectUtil.appendText(sb, unitSuffix(unit));
    }

    @Override
    protected final boolean valueEquals(CssValue other) {
        if (!(other instanceof UnitValue))
            return false;

        UnitValue ov = (UnitValue) other;
        return MathUtils.areClose(value, ov.value, 0.005) && unit == ov.unit;
    }

    private static String unitSuffix(int unit) {
        switch (unit) {
            case 7:
                return "em";
            case 9:
                return "rem";
            case 8:
                return "ex";
            case 4:
                return "pt";
            case 5:
                return "pc";
            case 3:
                return "mm";
            case 2:
                return "cm";
            case 1:
                return "in";
            case 6:
                return "px";
            default:
                return "";
        }
    }

    private double valueInPoints() {
        switch (unit) {
            case 4:
                return value;
            case 5:
                // A pica is 12 points, so 3 pc gives 36 pt.
                return value * 12;
            case 3:
                // The factors are points per millimetre and per centimetre, since an inch is both
                // 72 points and 25.4 mm. For example, 10 mm is about 28.35 points.
                return value * 2.834645669291339;
            case 2:
                return value * 28.34645669291339;
            case 1:
                return value * 72;
            case 6:
                return ObjectUtil.pixelToPoint(value);
            case 7:
            case 8:
            case 9:
                return value;
        }

        // Unknown units fall through and are treated as already being in points.
        return value;
    }

    private double convertTo(int targetUnit) {
        double valueInPoints = valueInPoints();

        // Conversion always goes through points, so 36 pt converted to pc divides by 12 and gives
        // 3. Font-relative and unknown targets return the point value unchanged.
        switch (targetUnit) {
            case 4:
                return valueInPoints;
            case 5:
                return valueInPoints / 12;
            case 3:
                return valueInPoints / 2.834645669291339;
            case 2:
                return valueInPoints / 28.34645669291339;
            case 1:
                return valueInPoints / 72;
            case 6:
                return ObjectUtil.pointToPixel(valueInPoints);
            case 7:
            case 8:
            case 9:
                break;
        }

        return valueInPoints;
    }

    @Override
    final double getDoubleValue() {
        return value;
    }

    final int getUnit() {
        return unit;
    }

    /**
     * Gets a value indicating whether the value depends on the font size.
     */
    final boolean isFontRelative() {
        return unit == 7 || unit == 8 || unit == 9;
    }
}
