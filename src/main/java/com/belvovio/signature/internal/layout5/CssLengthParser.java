/*
 * Turns CSS-style length strings, a number followed by a two-letter unit, into internal lengths,
 * centimeters or points. Each length parser first calls isValidLength, then splits the string with
 * getNumber and getUnit. It picks a conversion by the unit's index in unitNames, so every switch
 * depends on that table's order. Invalid strings give 0, and separate helpers handle percent and
 * asterisk forms.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.words.internal.TextUtil;

final class CssLengthParser
{
    private final static KeywordTable unitNames;
    
    /**
     * Converts through ObjectUtil by unit. Index 5 (mm) falls to the default case, because
     * isValidLength has already rejected every suffix outside the table.
     */
    static int parseLength(final String s) {
        if (!isValidLength(s)) {
            return 0;
        }
        final double number = getNumber(s);
        final String unit = getUnit(s);
        switch (CssLengthParser.unitNames.indexOf(unit)) {
            case 0: {
                return ObjectUtil.convertInches(number);
            }
            case 1: {
                return ObjectUtil.convertPoints(number);
            }
            case 2: {
                return ObjectUtil.convertCentimeters(number);
            }
            case 3: {
                // Picas become points first, so 2pc becomes 24 points.
                return ObjectUtil.convertPoints(number * 12.0);
            }
            case 4: {
                // Pixels count as three quarters of a point, so 16px becomes 12 points.
                return ObjectUtil.convertPoints(number * 0.75);
            }
            default: {
                return ObjectUtil.convertMillimeters(number);
            }
        }
    }
    
    /**
     * Returns centimeters. Inches are multiplied by 2.54, so 1in gives 2.54. The default case is
     * millimeters divided by ten, so 25mm gives 2.5.
     */
    static double parseCentimeters(final String s) {
        if (!isValidLength(s)) {
            return 0.0;
        }
        final double number = getNumber(s);
        final String unit = getUnit(s);
        switch (CssLengthParser.unitNames.indexOf(unit)) {
            case 0: {
                return 2.54 * number;
            }
            case 2: {
                return number;
            }
            case 3: {
                return 12.0 * ObjectUtil.pointsToCentimeters(number);
            }
            case 4: {
                return 0.75 * ObjectUtil.pointsToCentimeters(number);
            }
            case 1: {
                return ObjectUtil.pointsToCentimeters(number);
            }
            default: {
                return number / 10.0;
            }
        }
    }
    
    /**
     * Returns points. Here centimeters (index 2) take the default branch at 28.346... points per
     * centimeter, so 2.54cm gives about 72 points, the same as 1in.
     */
    static double parsePoints(final String s) {
        if (!isValidLength(s)) {
            return 0.0;
        }
        final double number = getNumber(s);
        final String unit = getUnit(s);
        switch (CssLengthParser.unitNames.indexOf(unit)) {
            case 0: {
                return 72.0 * number;
            }
            case 1: {
                return number;
            }
            case 3: {
                return 12.0 * number;
            }
            case 4: {
                return 0.75 * number;
            }
            case 5: {
                return 2.834645669291339 * number;
            }
            default: {
                return 28.34645669291339 * number;
            }
        }
    }
    
    static int parsePointsInt(final String s) {
        return ObjectUtil.pointsToInt(parsePoints(s));
    }
    
    /**
     * Returns the integer before the trailing asterisks, so "3*" gives 3. Without a trailing "*"
     * it returns Integer.MIN_VALUE as a marker.
     */
    static int parseWildcard(final String s) {
        if (!StringUtil.endsWith(s, "*", StringComparison.ORDINAL)) {
            return Integer.MIN_VALUE;
        }
        return NumberParser.parseInt(StringUtil.trimEnd(s, '*'));
    }
    
    /**
     * Removes every percent sign and parses the rest, so "50%" gives 50.0. A string without a
     * trailing percent sign gives NaN.
     */
    static double parsePercent(final String s) {
        if (StringUtil.endsWith(s, "%", StringComparison.ORDINAL)) {
            return NumberParser.parseDouble(s.replace("%", ""));
        }
        return Double.NaN;
    }
    
    /**
     * A percent value sets the run scale; anything else is stored as a point-based length under
     * attribute key n.
     */
    static void applyPercentOrLength(final String s, final TextRunState textRunState, final AttrSet set, final int n) {
        if (StringUtil.endsWith(s, "%", StringComparison.ORDINAL)) {
            textRunState.setScale(NumberParser.parseDouble(s.replace("%", "")));
        }
        else {
            set.setAttribute(n, parseLengthInt(s));
        }
    }
    
    /**
     * A bare number is read as points, so "12" is handled as "12pt". An invalid string reaches
     * parsePoints and yields 0.
     */
    static int parseLengthInt(String s) {
        if (NumberParser.isNumber(s)) {
            s = StringUtil.format("{0}pt", s);
        }
        return ObjectUtil.pointsToLength(parsePoints(s));
    }
    
    /**
     * Takes the last two characters. Callers check isValidLength first, since substring throws on
     * strings shorter than two characters.
     */
    private static String getUnit(final String s) {
        return s.substring(s.length() - 2, s.length() - 2 + 2);
    }
    
    private static double getNumber(final String s) {
        return NumberParser.parseDouble(s.substring(0, 0 + (s.length() - 2)));
    }
    
    /**
     * Only the two-character suffix is checked against unitNames. The number part is not parsed
     * here, but at least one character must come before the unit.
     */
    static boolean isValidLength(final String s) {
        if (!TextUtil.isNotEmpty(s) || s.length() < 3) {
            return false;
        }
        final String substring = s.substring(s.length() - 2, s.length() - 2 + 2);
        switch (CssLengthParser.unitNames.indexOf(substring)) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    static {
        // This order fixes the indices every switch above relies on: 0 in, 1 pt, 2 cm, 3 pc, 4 px,
        // 5 mm.
        unitNames = new KeywordTable("in", "pt", "cm", "pc", "px", "mm");
    }
}
