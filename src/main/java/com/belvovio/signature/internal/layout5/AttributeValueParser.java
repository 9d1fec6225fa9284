package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;

/**
 * Converts keyword-based attribute values to their numeric codes
 * using a shared {@link KeywordTable} for lookups.
 */
final class AttributeValueParser {

    /**
     * Each keyword's position in this list is the index that the switch cases below test, so
     * inserting or reordering entries shifts every later index and breaks every parser after that
     * point. "none" (6) and "percentage" (7) are shared by several parsers.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable(
        // 0-3: axis positions
        "near-axis",
        "near-axis-other-side",
        "outside-end",
        "outside-start",
        // 4-5: value/limit
        "end",
        "start",
        // 6-9: labelContent
        "none",
        "percentage",
        "value",
        "value-and-percentage",
        // 10-15: errorBarType
        "cell-range",
        "constant",
        "error-margin",
        "standard-deviation",
        "standard-error",
        "variance",
        // 16-17: splineType
        "b-spline",
        "cubic-spline",
        // 18-20: arrangement
        "side-by-side",
        "stagger-even",
        "stagger-odd",
        // 21-33: labelPosition
        "avoid-overlap",
        "bottom",
        "bottom-left",
        "bottom-right",
        "center",
        "inside",
        "left",
        "near-origin",
        "outside",
        "right",
        "top",
        "top-left",
        "top-right",
        // 34-37: trendlineType
        "exponential",
        "linear",
        "logarithmic",
        "power",
        // 38-39: dataDirection
        "columns",
        "rows",
        // 40-43: shape3D
        "cone",
        "cuboid",
        "cylinder",
        "pyramid",
        // 44-58: markerSymbol
        "square",
        "diamond",
        "arrow-down",
        "arrow-up",
        "arrow-right",
        "arrow-left",
        "bow-tie",
        "hourglass",
        "circle",
        "star",
        "x",
        "plus",
        "asterisk",
        "horizontal-bar",
        "vertical-bar",
        // 59-61: markerType
        "automatic",
        "named-symbol",
        "image",
        // 62-64: tickLabelsMode
        "at-labels",
        "at-axis",
        "at-labels-and-axis",
        // 65-67: blanksAs
        "ignore",
        "leave-gap",
        "use-zero"
    );

    /** Converts an axis-position keyword to its numeric code. */
    static int parseAxisPosition(String value) {
        // Any value not in this group falls to the default and gives 0, the same code as
        // "near-axis".
        switch (KEYWORDS.indexOf(value)) {
            case 0: return 0;
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            default: return 0;
        }
    }

    /**
     * Converts a value/limit keyword (end/start/number) to its numeric representation.
     * "end" maps to {@link Double#MAX_VALUE} and "start" to -{@link Double#MAX_VALUE};
     * any other value is parsed as a double.
     */
    static double parseLimit(String value) {
        // "end" and "start" become the largest and smallest finite doubles. Any other text,
        // including numeric text, goes to NumberParser, so its handling of bad input applies here.
        switch (KEYWORDS.indexOf(value)) {
            case 4: return Double.MAX_VALUE;   // "end"
            case 5: return -Double.MAX_VALUE;  // "start"
            default: return NumberParser.parseDouble(value);
        }
    }

    /** Converts a label-content keyword to its numeric code. */
    static int parseLabelContent(String value) {
        switch (KEYWORDS.indexOf(value)) {
            case 6: return 0;
            case 7: return 1;
            case 8: return 2;
            case 9: return 3;
            default: return 0;
        }
    }

    /** Converts an error-bar-type keyword to its numeric code. */
    static int parseErrorBarType(String value) {
        // This parser reuses "none" (index 6, code 0) and "percentage" (index 7, code 4), so the
        // codes do not follow table order.
        switch (KEYWORDS.indexOf(value)) {
            case 6: return 0;
            case 7: return 4;
            case 10: return 1;
            case 11: return 2;
            case 12: return 3;
            case 13: return 5;
            case 14: return 6;
            case 15: return 7;
            default: return 0;
        }
    }

    /** Converts a spline-type keyword to its numeric code. */
    static int parseSplineType(String value) {
        switch (KEYWORDS.indexOf(value)) {
            case 16: return 1;
            case 17: return 2;
            default: return 0;
        }
    }

    /** Converts a side-by-side/stagger keyword to its numeric code. */
    static int parseArrangement(String value) {
        switch (KEYWORDS.indexOf(value)) {
            case 18: return 0;
            case 19: return 1;
            case 20: return 2;
            default: return 0;
        }
    }

    /** Converts a label-position keyword to its numeric code. */
    static int parseLabelPosition(String value) {
        // The codes do not follow table order. Unknown values default to 12, the same code as
        // "outside".
        switch (KEYWORDS.indexOf(value)) {
            case 21: return 1;
            case 22: return 7;
            case 23: return 8;
            case 24: return 6;
            case 25: return 2;
            case 26: return 11;
            case 27: return 9;
            case 28: return 13;
            case 29: return 12;
            case 30: return 5;
            case 31: return 3;
            case 32: return 10;
            case 33: return 4;
            default: return 12;
        }
    }

    /** Converts a trendline-type keyword to its numeric code. */
    static int parseTrendlineType(String value) {
        // "none" is shared with other parsers and gives 0, as unknown values do.
        switch (KEYWORDS.indexOf(value)) {
            case 6: return 0;
            case 34: return 1;
            case 35: return 2;
            case 36: return 3;
            case 37: return 4;
            default: return 0;
        }
    }

    /** Converts a data-direction keyword to its numeric code. */
    static int parseDataDirection(String value) {
        switch (KEYWORDS.indexOf(value)) {
            case 38: return 0;
            case 39: return 1;
            default: return 0;
        }
    }

    /** Converts a 3-D shape keyword to its numeric code. */
    static int parseShape3D(String value) {
        // "cuboid" maps to 0, which is also the default, so "cone" is 1 even though it comes first
        // in the table.
        switch (KEYWORDS.indexOf(value)) {
            case 40: return 1;
            case 41: return 0;
            case 42: return 2;
            case 43: return 3;
            default: return 0;
        }
    }

    /** Converts a marker-symbol keyword to its numeric code. */
    static int parseMarkerSymbol(String value) {
        // The code is the table index minus 43, for example "square" at 44 gives 1 and
        // "vertical-bar" at 58 gives 15. Code 0 is left for unknown values.
        switch (KEYWORDS.indexOf(value)) {
            case 44: return 1;
            case 45: return 2;
            case 46: return 3;
            case 47: return 4;
            case 48: return 5;
            case 49: return 6;
            case 50: return 7;
            case 51: return 8;
            case 52: return 9;
            case 53: return 10;
            case 54: return 11;
            case 55: return 12;
            case 56: return 13;
            case 57: return 14;
            case 58: return 15;
            default: return 0;
        }
    }

    /** Converts a marker-type keyword to its numeric code. */
    static int parseMarkerType(String value) {
        // "none" and unknown values both give 0.
        switch (KEYWORDS.indexOf(value)) {
            case 6: return 0;
            case 59: return 1;
            case 60: return 2;
            case 61: return 3;
            default: return 0;
        }
    }

    /** Converts a tick-labels-mode keyword to its numeric code. */
    static int parseTickLabelsMode(String value) {
        // "at-labels-and-axis" gives 0, the same code as an unknown value.
        switch (KEYWORDS.indexOf(value)) {
            case 62: return 1;
            case 63: return 2;
            case 64: return 0;
            default: return 0;
        }
    }

    /** Converts a blanks-as keyword to its numeric code. */
    static int parseBlanksAs(String value) {
        switch (KEYWORDS.indexOf(value)) {
            case 65: return 0;
            case 66: return 1;
            case 67: return 2;
            default: return 0;
        }
    }
}
