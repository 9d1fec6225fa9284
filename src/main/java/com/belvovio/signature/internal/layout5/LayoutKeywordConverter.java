package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

/// <summary>
///     Converts between internal values and attribute keywords.
/// </summary>
final class LayoutKeywordConverter {
    /** Keyword set for attribute conversion. */
    private static final KeywordTable KEYWORDS = new KeywordTable("left",
                                                                                                    "start",
                                                                                                    "center",
                                                                                                    "right",
                                                                                                    "end",
                                                                                                    "auto",
                                                                                                    "exact",
                                                                                                    "atLeast",
                                                                                                    "at-least",
                                                                                                    "continue",
                                                                                                    "restart",
                                                                                                    "top",
                                                                                                    "bottom");

    /**
     Converts a horizontal alignment keyword.

     @param value              Value to convert.
     @param options            Compliance settings, updated for "start" and "end".
     @return Converted value.
     */
    static int parseHorizontalAlignment(String value,  ComplianceSettings options) {
        // Any index not listed below falls through the shared default branch and parses as left
        // (0).
        switch (KEYWORDS.indexOf(value)) {
            default:
            case 0: // left
                return 0;

            case 1: // start
                // The keywords "start" and "end" give the same values as "left" and "right", but
                // they also raise the minimum compliance in options.
                options.ensureMinimumCompliance();
                return 0;

            case 2: // center
                return 1;

            case 3: // right
                return 2;

            case 4: // end
                options.ensureMinimumCompliance();
                return 2;
        }
    }

    /**
     Converts a horizontal alignment value to its keyword.

     @param hAlign             Value of internal attribute.
     @param isOds              Together with a compliance of 2, selects "start" and "end".
     @param compliance         Compliance level.
     @return Converted value.
     */
    static String formatHorizontalAlignment(int hAlign,  boolean isOds,
             int compliance) {
         // Only ODS output at compliance 2 writes "start" and "end". For example, 0 with isOds
         // true and compliance 2 gives "start", and 0 with compliance 1 gives "left".
         boolean alt = isOds && compliance == 2;
        switch (hAlign) {
            case 0:
                if (alt) {
                    return "start";
                } else {
                    return "left";
                }

            case 1:
                return "center";

            case 2:
                if (alt) {
                    return "end";
                } else {
                    return "right";
                }

            default:
                // Values outside 0..2 format as an empty string.
                return "";
        }
    }

    /**
     Converts a line spacing rule keyword.

     @param rule               Value to convert.
     @return Converted value.
     */
    static int parseLineSpacingRule(String rule) {
        // Unlisted indexes default to auto (2). Both spellings of at-least parse to 0, so the
        // spelling is lost, and formatLineSpacingRule picks it again from isOds.
        switch (KEYWORDS.indexOf(rule)) {
            default:
            case 5: // auto
                return 2;

            case 6: // exact
                return 1;

            case 7: // atLeast
            case 8: // at-least
                return 0;
        }
    }

    /**
     Converts a line spacing rule value to its keyword.

     @param rule               Value of internal attribute.
     @param isOds              Selects "atLeast" instead of "at-least".
     @return Converted value.
     */
    static String formatLineSpacingRule(int rule,  boolean isOds) {
        // The numbering runs opposite to the keyword order: 0 is at-least, 1 is exact and 2 is
        // auto.
        switch (rule) {
            case 2:
                return "auto";

            case 1:
                return "exact";

            case 0:
                if (isOds) {
                    return "atLeast";
                } else {
                    return "at-least";
                }

            default:
                return "";
        }
    }

    /**
     Converts a continuation rule keyword.

     @param rule               Value to convert.
     @return Converted value.
     */
    static int parseContinuationRule(String rule) {
        // Anything other than "continue" or "restart" gives 0. Formatting writes 0 back as an
        // empty string, so 0 stands for no rule.
        switch (KEYWORDS.indexOf(rule)) {
            default:
                return 0;

            case 9: // continue
                return 2;

            case 10: // restart
                return 1;
        }
    }

    /**
     Converts a continuation rule value to its keyword.

     @param rule               Value of internal attribute.
     @return Converted value.
     */
    static String formatContinuationRule(int rule) {
        switch (rule) {
            default:
            case 0:
                return "";

            case 2:
                return "continue";

            case 1:
                return "restart";
        }
    }

    /**
     Converts a vertical alignment keyword.

     @param value              Value to convert.
     @return Converted value.
     */
    static int parseVerticalAlignment(String value) {
        // "center" is table index 2, shared with horizontal alignment. Unlisted indexes default to
        // top (0).
        switch (KEYWORDS.indexOf(value)) {
            default:
            case 11: // top
                return 0;

            case 2: // center
                return 1;

            case 12: // bottom
                return 2;
        }
    }

    /**
     Converts a vertical alignment value to its keyword.

     @param value              Value of internal attribute.
     @return Converted value.
     */
    static String formatVerticalAlignment(int value) {
        switch (value) {
            case 0:
                return "top";

            case 1:
                return "center";

            case 2:
                return "bottom";

            default:
                // Values outside 0..2 format as an empty string.
                return "";
        }
    }
}
