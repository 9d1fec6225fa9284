/*
 * Parses a distance-like string such as "12.5pt" into a number and a unit suffix, then converts it
 * on demand to points, EMUs, angle units, percents or fixed values. The constructor does all the
 * parsing once. Every getter and predicate reads only the stored number, unit and hasNumber flag,
 * so the results for a value never change after construction. The conversions choose their formula
 * by the unit's position in the UNITS table.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class DistanceValue {
    private String value;
    private double number;
    private String unit = "";
    /**
     * False for an empty input or when the numeric prefix parses to NaN; every predicate below
     * requires it to be true.
     */
    private boolean hasNumber;
    
    /**
     * Order matters: getPoints and getAngle switch on these indices, so inserting or reordering
     * entries changes which formula each unit gets.
     */
    private static final KeywordTable UNITS = new KeywordTable("", "px", "pt",  "in", "mm", "cm", "fd", "f");

    DistanceValue(String value) {
        this(value, "");
    }

    DistanceValue(String value, String defaultUnit) {
        this.value = value;
        if (!StringUtil.areEqual(value, "")) {
            // everything after the last digit is the unit
            int i = value.length() - 1;
            // Scanning backwards, "12.5pt" stops at index 3 (the '5'), which gives number 12.5 and
            // unit "pt".
            while (i >= 0 && (value.charAt(i) < '0' || value.charAt(i) > '9')) {
                i--;
            }
            number = NumberParser.parseDouble(value.substring(0,0+ (i + 1)));
            hasNumber = !Double.isNaN(number);
            unit = StringUtil.normalize(value.substring(i + 1,i + 1+ (value.length() - i - 1)));
            // A value with no suffix, like "12", takes defaultUnit; an empty input skips this
            // whole block and keeps the unit empty whatever defaultUnit is.
            if (!StringUtil2.isNotEmpty(unit)) {
                unit = defaultUnit;
            }
        }
    }

    final boolean isFixedUnit() {
        return hasNumber && ("fd".equals(unit) || "f".equals(unit) || isUnitEmpty());
    }

    final boolean isValidDistance() {
        return hasNumber && (isAbsoluteUnit() || isUnitEmpty() || isUnitlessZero());
    }

    final boolean isFixed() {
        return hasNumber && ("f".equals(unit) || isUnitEmpty());
    }

    final boolean isPercent() {
        return hasNumber && ("%".equals(unit) || isUnitlessZero());
    }

    final boolean isUnitEmpty() {
        return StringUtil.areEqual(unit, "");
    }

    final int getEmu() {
        // There are 12700 EMUs per point, so "2pt" gives 25400.
        return MathUtils.round(12700.0 * getPoints());
    }

    private boolean isUnitlessZero() {
        return number == 0.0 && isUnitEmpty();
    }

    private boolean isUnitlessNumber() {
        return hasNumber && isUnitEmpty();
    }

    private boolean isAbsoluteUnit() {
        return "in".equals(unit) || "px".equals(unit) || "pt".equals(unit) || "mm".equals(unit) || "cm".equals(unit);
    }

    final double getPoints() {
        isValidDistance();
        StringUtil.format("'{0}' is not a valid distance value.", value);
        // Unitless and "pt" values pass through unchanged, inches are multiplied by 72,
        // millimetres by 72/25.4 and centimetres by ten times that; "fd", "f" and units outside
        // the table give 0.
        switch (UNITS.indexOf(unit)) {
            case 0:
                return number;
            case 1:
                return ObjectUtil.pixelToPoint(number);
            case 2:
                return number;
            case 3:
                return 72.0 * number;
            case 4:
                return 2.834645669291339 * number;
            case 5:
                return 28.34645669291339 * number;
            default:
                return 0.0;
        }
    }

    final LevelFlag asPointsObject() {
        return new LevelFlag(ObjectUtil.convertPoints(getPoints()), false);
    }

    final int getAngle() {
        isFixedUnit();
        StringUtil.format("'{0}' is not a valid degrees value.", value);
        // A unitless number is scaled by 65536, so "1.5" gives 98304; "fd" and "f" values are
        // taken as already scaled and are only rounded.
        switch (UNITS.indexOf(unit)) {
            case 0:
                return MathUtils.round(65536.0 * number);
            case 6:
            case 7:
                return MathUtils.round(number);
            default:
                return 0;
        }
    }

    final int getPercent() {
        isPercent();
        StringUtil.format("'{0}' is not a valid percent value.", value);
        // Only "%" values and a bare "0" count, so "40%" gives 40 and "5px" gives 0.
        return isPercent() ? MathUtils.round(number) : 0;
    }

    final int getFixedValue() {
        isFixed();
        StringUtil.format("'{0}' is not a valid fixed value.", value);
        if (isFixed()) {
            // Unitless "0.5" becomes 32768, while "3f" stays 3; any other unit returns 0 from the
            // line below.
            return isUnitlessNumber() ? MathUtils.round(65536.0 * number) : MathUtils.round(number);
        }
        return 0;
    }
}
