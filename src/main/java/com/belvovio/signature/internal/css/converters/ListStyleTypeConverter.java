/*
 * Converts fifteen list-marker keywords to and from ListStyleType values. Each keyword's position
 * in the static table is also its case label in tryParse, and toCss uses that same number for that
 * keyword; "decimal", for example, is 3 in all three places. tryParse lowercases the input before
 * the lookup, so "Upper-Roman" parses to UPPER_ROMAN.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.vendor.markup.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.vendor.markup.css.internal.lang.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.enums2.ListStyleType;

/**
 * List Style Type converter.
 */
class ListStyleTypeConverter extends KeywordConverter<ListStyleType> {

    /**
     * The table has fifteen entries at positions 0 to 14, and tryParse's case labels follow this
     * order. Inserting a keyword in the middle shifts every later position, so every later case
     * would then map to the wrong constant.
     */
    private static final StringIndexMap keywords = new StringIndexMap(
            "disc", "circle", "square",
            "decimal", "decimal-leading-zero",
            "lower-roman", "upper-roman",
            "lower-greek",
            "lower-latin", "upper-latin",
            "armenian", "georgian",
            "lower-alpha", "upper-alpha",
            "none");


    /**
     * The numeric value is read through getValue(), so a null value throws NullPointerException
     * before the switch runs.
     */
    @Override
    public String toCss(ListStyleType value) {
        switch (value.getValue()) {
            case 0:
                return "disc";
            case 1:
                return "circle";
            case 2:
                return "square";
            case 3:
                return "decimal";
            case 4:
                return "decimal-leading-zero";
            case 5:
                return "lower-roman";
            case 6:
                return "upper-roman";
            case 7:
                return "lower-greek";
            case 8:
                return "lower-latin";
            case 9:
                return "upper-latin";
            case 10:
                return "armenian";
            case 11:
                return "georgian";
            case 12:
                return "lower-alpha";
            case 13:
                return "upper-alpha";
            case 14:
                return "none";
        }
        // Values outside 0 to 14 throw ArgumentException; no fallback keyword is returned.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, ListStyleType[] result) {
        // Example: "LOWER-ALPHA" becomes "lower-alpha" at position 12, so result[0] is
        // LOWER_ALPHA. Hyphens must match exactly after lowercasing.
        switch (keywords.indexOf(StringExtensions.toLowerInvariant(value))) {
            case 0: {
                result[0] = ListStyleType.DISC;
                return true;
            }
            case 1: {
                result[0] = ListStyleType.CIRCLE;
                return true;
            }
            case 2: {
                result[0] = ListStyleType.SQUARE;
                return true;
            }
            case 3: {
                result[0] = ListStyleType.DECIMAL;
                return true;
            }
            case 4: {
                result[0] = ListStyleType.DECIMAL_LEADING_ZERO;
                return true;
            }
            case 5: {
                result[0] = ListStyleType.LOWER_ROMAN;
                return true;
            }
            case 6: {
                result[0] = ListStyleType.UPPER_ROMAN;
                return true;
            }
            case 7: {
                result[0] = ListStyleType.LOWER_GREEK;
                return true;
            }
            case 8: {
                result[0] = ListStyleType.LOWER_LATIN;
                return true;
            }
            case 9: {
                result[0] = ListStyleType.UPPER_LATIN;
                return true;
            }
            case 10: {
                result[0] = ListStyleType.ARMENIAN;
                return true;
            }
            case 11: {
                result[0] = ListStyleType.GEORGIAN;
                return true;
            }
            case 12: {
                result[0] = ListStyleType.LOWER_ALPHA;
                return true;
            }
            case 13: {
                result[0] = ListStyleType.UPPER_ALPHA;
                return true;
            }
            case 14: {
                result[0] = ListStyleType.NONE;
                return true;
            }
            // Any lookup result outside 0 to 14 returns false without writing to result.
            default:
                return false;
        }
    }
}
