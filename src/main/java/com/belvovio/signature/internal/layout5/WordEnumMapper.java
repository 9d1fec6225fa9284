/*
 * Maps between string values and integer codes for several section, note and page settings. Each
 * parse method looks the string up in the shared VALUE_NAMES table and accepts both the camelCase
 * and the hyphenated spelling. Anything else gets a default specific to that method. Each format
 * method goes the other way, choosing the spelling with useCamelCase where the two differ. Unknown
 * codes give an empty string, except in formatHeaderFooterType, which throws. The same word can
 * mean different codes: "continuous" parses to 0 for restart mode and page break type, but to 2
 * for section start.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class WordEnumMapper {

    /**
     * Case numbers in the parse methods are positions in this list, with each camelCase spelling
     * directly before its hyphenated twin; adding a word anywhere but the end would shift those
     * numbers.
     */
    private static final KeywordTable VALUE_NAMES = new KeywordTable(
            "continuous",
            "eachSect",
            "each-sect",
            "eachPage",
            "each-page",
            "linesAndChars",
            "lines-and-chars",
            "lines",
            "snapToChars",
            "snap-to-chars",
            "even",
            "first",
            "pageBottom",
            "page-bottom",
            "beneathText",
            "beneath-text",
            "sectEnd",
            "sect-end",
            "docEnd",
            "doc-end",
            "top",
            "center",
            "both",
            "bottom",
            "hyphen",
            "period",
            "colon",
            "emDash",
            "em-dash",
            "enDash",
            "en-dash",
            "newPage",
            "new-page",
            "newSection",
            "new-section",
            "page",
            "text",
            "allPages",
            "all-pages",
            "firstPage",
            "first-page",
            "notFirstPage",
            "not-first-page",
            "landscape",
            "portrait",
            "evenPage",
            "even-page",
            "nextColumn",
            "next-column",
            "nextPage",
            "next-page",
            "oddPage",
            "odd-page");

    /**
     * Unknown strings give 0, the same code as "continuous". Example: "each-page" is at index 4
     * and returns 2.
     */
    static int parseRestartMode(final String value) {
        switch (VALUE_NAMES.lookup(value)) {
            case 0:
                // continuous
                return 0;
            case 1:
                // eachSect
            case 2:
                // each-sect
                return 1;
            case 3:
                // eachPage
            case 4:
                // each-page
                return 2;
            default:
                return 0;
        }
    }

    static String formatRestartMode(final int value, final boolean useCamelCase) {
        // Code 0 yields the empty string here, so the continuous mode writes no text; codes 1 and
        // 2 are named, and any other code gives "".
        if (value == 0) {
            return "";
        }
        String name = "";
        switch (value) {
            case 0:
                name = "continuous";
                break;
            case 1:
                name = useCamelCase ? "eachSect" : "each-sect";
                break;
            case 2:
                name = useCamelCase ? "eachPage" : "each-page";
                break;
            default:
        }

        return name;
    }

    /**
     * Only the three modes are recognised; everything else, including "continuous", gives 0.
     */
    static int parseLineNumberingMode(final String value) {

        switch (VALUE_NAMES.lookup(value)) {
            case 5:
                // linesAndChars
            case 6:
                // lines-and-chars
                return 1;
            case 7:
                // lines
                return 2;
            case 8:
                // snapToChars
            case 9:
                // snap-to-chars
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Code 0 and unknown codes give ""; "lines" has a single spelling.
     */
    static String formatLineNumberingMode(final int value, final boolean useCamelCase) {
        String name = "";
        switch (value) {
            case 1:
                name = useCamelCase ? "linesAndChars" : "lines-and-chars";
                break;
            case 2:
                name = "lines";
                break;
            case 3:
                name = useCamelCase ? "snapToChars" : "snap-to-chars";
                break;
            default:
        }

        return name;
    }

    /**
     * The result depends on the flag as well as the word. In camelCase mode, even, first and
     * anything else give 0, 4 and 1; in hyphenated mode they give 2, 5 and 3. Example: "first"
     * with the flag false returns 5.
     */
    static int parseHeaderFooterType(final String value, final boolean useCamelCase) {
        switch (VALUE_NAMES.lookup(value)) {
            case 10:
                // even
                return useCamelCase ? 0 : 2;
            case 11:
                // first
                return useCamelCase ? 4 : 5;
            default:
                return useCamelCase ? 1 : 3;
        }
    }

    /**
     * Accepts codes from both families. Codes 1 and 3 format as "default" or "odd"; neither word
     * is in VALUE_NAMES, so parsing either back reaches the default branch and returns 1 or 3
     * again. Codes outside 0 to 5 throw.
     */
    static String formatHeaderFooterType(final int value, final boolean useCamelCase) {
        String name;
        switch (value) {
            case 0:
            case 2:
                name = "even";
                break;
            case 1:
            case 3:
                name = useCamelCase ? "default" : "odd";
                break;
            case 4:
            case 5:
                name = "first";
                break;
            default:
                throw new IllegalStateException("Unknown header footer type.");
        }

        return name;
    }

    /**
     * Unknown strings give 1, the same as page bottom.
     */
    static int parseFootnotePosition(final String value) {
        switch (VALUE_NAMES.lookup(value)) {
            case 12:
                // pageBottom
            case 13:
                // page-bottom
                return 1;
            case 14:
                // beneathText
            case 15:
                // beneath-text
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Codes are 0 and 3; unknown strings give 3, the same as document end.
     */
    static int parseEndnotePosition(final String value) {
        switch (VALUE_NAMES.lookup(value)) {
            case 16:
                // sectEnd
            case 17:
                // sect-end
                return 0;
            case 18:
                // docEnd
            case 19:
                // doc-end
                return 3;
            default:
                return 3;
        }
    }

    /**
     * Only codes 1 and 2 have names; any other code gives "".
     */
    static String formatFootnotePosition(final int value, final boolean useCamelCase) {
        String name = "";
        switch (value) {
            case 1:
                name = useCamelCase ? "pageBottom" : "page-bottom";
                break;
            case 2:
                name = useCamelCase ? "beneathText" : "beneath-text";
            default:
        }

        return name;
    }

    /**
     * Only codes 0 and 3 have names, matching parseEndnotePosition.
     */
    static String formatEndnotePosition(final int value, final boolean useCamelCase) {
        String name = "";
        switch (value) {
            case 0:
                name = useCamelCase ? "sectEnd" : "sect-end";
                break;
            case 3:
                name = useCamelCase ? "docEnd" : "doc-end";
            default:
        }

        return name;
    }

    /**
     * Codes follow list order from 0 to 3; unknown strings give 0, as "top" does.
     */
    static int parseVerticalAlignment(final String value) {
        switch (VALUE_NAMES.lookup(value)) {
            case 20:
                // top
                return 0;
            case 21:
                // center
                return 1;
            case 22:
                // both
                return 2;
            case 23:
                // bottom
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Codes 0 to 3 only; any other code gives "".
     */
    static String formatVerticalAlignment(final int value) {
        String name = "";
        switch (value) {
            case 0:
                name = "top";
                break;
            case 1:
                name = "center";
                break;
            case 2:
                name = "both";
                break;
            case 3:
                name = "bottom";
            default:
        }

        return name;
    }

    /**
     * Unknown strings give 0, so an unrecognised value cannot be told apart from "hyphen".
     */
    static int parseChapterSeparator(final String value) {

        switch (VALUE_NAMES.lookup(value)) {
            case 24:
                // hyphen
                return 0;
            case 25:
                // period
                return 1;
            case 26:
                // colon
                return 2;
            case 27:
                // emDash
            case 28:
                // em-dash
                return 3;
            case 29:
                // enDash
            case 30:
                // en-dash
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Only the two dash names differ by spelling.
     */
    static String formatChapterSeparator(final int value, final boolean useCamelCase) {
        String name = "";
        switch (value) {
            case 0:
                name = "hyphen";
                break;
            case 1:
                name = "period";
                break;
            case 2:
                name = "colon";
                break;
            case 3:
                name = useCamelCase ? "emDash" : "em-dash";
                break;
            case 4:
                name = useCamelCase ? "enDash" : "en-dash";
            default:
        }

        return name;
    }

    /**
     * Here "continuous" gives 2, unlike parseRestartMode and parsePageBreakType, where it gives 0;
     * unknown strings give 0, like new page.
     */
    static int parseSectionStart(final String value) {
        switch (VALUE_NAMES.lookup(value)) {
            case 0:
                // continuous
                return 2;
            case 31:
                // newPage
            case 32:
                // new-page
                return 0;
            case 33:
                // newSection
            case 34:
                // new-section
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Inverse of parseSectionStart: codes 0, 1 and 2 are named, and other codes give "".
     */
    static String formatSectionStart(final int value, final boolean useCamelCase) {
        String name = "";
        switch (value) {
            case 0:
                name = useCamelCase ? "newPage" : "new-page";
                break;
            case 1:
                name = useCamelCase ? "newSection" : "new-section";
                break;
            case 2:
                name = "continuous";
            default:
        }

        return name;
    }

    /**
     * Unknown strings give 1, so only "text" yields 0.
     */
    static int parseRelativeAnchor(final String value) {
        switch (VALUE_NAMES.lookup(value)) {
            case 35:
                // page
                return 1;
            case 36:
                // text
                return 0;
            default:
                return 1;
        }
    }

    /**
     * Code 0 is "text" and 1 is "page"; others give "".
     */
    static String formatRelativeAnchor(final int value) {
        String name = "";
        switch (value) {
            case 0:
                name = "text";
                break;
            case 1:
                name = "page";
            default:
        }

        return name;
    }

    /**
     * Unknown strings give 0, the all-pages code.
     */
    static int parsePageApplication(final String value) {

        switch (VALUE_NAMES.lookup(value)) {
            case 37:
                // allPages
            case 38:
                // all-pages
                return 0;
            case 39:
                // firstPage
            case 40:
                // first-page
                return 1;
            case 41:
                // notFirstPage
            case 42:
                // not-first-page
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Codes 0 to 2 are named in either spelling; others give "".
     */
    static String formatPageApplication(final int value, final boolean useCamelCase) {
        String name = "";
        switch (value) {
            case 0:
                name = useCamelCase ? "allPages" : "all-pages";
                break;
            case 1:
                name = useCamelCase ? "firstPage" : "first-page";
                break;
            case 2:
                name = useCamelCase ? "notFirstPage" : "not-first-page";
            default:
        }

        return name;
    }

    /**
     * Codes are 1 and 2, never 0; unknown strings give 1, like "portrait".
     */
    static int parseOrientation(final String value) {
        switch (VALUE_NAMES.lookup(value)) {
            case 43:
                // landscape
                return 2;
            case 44:
                // portrait
                return 1;
            default:
                return 1;
        }
    }

    /**
     * Code 0 and any code other than 1 or 2 give "".
     */
    static String formatOrientation(final int value) {
        String name = "";
        switch (value) {
            case 1:
                name = "portrait";
                break;
            case 2:
                name = "landscape";
            default:
        }

        return name;
    }

    /**
     * Unknown strings give 2, the next-page code, while "continuous" gives 0.
     */
    static int parsePageBreakType(final String value) {
        switch (VALUE_NAMES.lookup(value)) {
            case 0:
                // continuous
                return 0;
            case 45:
                // evenPage
            case 46:
                // even-page
                return 3;
            case 47:
                // nextColumn
            case 48:
                // next-column
                return 1;
            case 49:
                // nextPage
            case 50:
                // next-page
                return 2;
            case 51:
                // oddPage
            case 52:
                // odd-page
                return 4;
            default:
                return 2;
        }
    }


    /**
     * Unlike formatRestartMode, code 0 is written out as "continuous" here; codes outside 0 to 4
     * give "".
     */
    static String formatPageBreakType(final int value, final boolean useCamelCase) {
        String name;
        name = "";
        switch (value) {
            case 0:
                name = "continuous";
                break;
            case 1:
                name = useCamelCase ? "nextColumn" : "next-column";
                break;
            case 2:
                name = useCamelCase ? "nextPage" : "next-page";
                break;
            case 3:
                name = useCamelCase ? "evenPage" : "even-page";
                break;
            case 4:
                name = useCamelCase ? "oddPage" : "odd-page";
            default:

        }

        return name;
    }
}
