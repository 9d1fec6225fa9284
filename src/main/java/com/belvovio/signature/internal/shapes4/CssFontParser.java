/*
 * Parses CSS-style font values into a Font. applyFontAttributes splits a shorthand into tokens,
 * classifies each one as italic, weight, size or family, and passes it to the matching apply
 * method. Keyword tests share FONT_KEYWORDS, whose index ranges mark the weights (0 to 11), the
 * digits 1 to 7 (12 to 18), the named sizes (19 to 27), and monospace and inherit (28 and 29). A
 * size change is kept only when it falls between 1 and 409.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.system.core.StringUtil;
import com.belvovio.signature.internal.shapes4.system.core.text.regex.RegexPattern;
import com.belvovio.signature.internal.shapes4.system.util.strings.ElementName;

class CssFontParser {

    /**
     * The switch cases below test positions in this list, so inserting or reordering entries
     * shifts every case.
     */
    private static final ElementName FONT_KEYWORDS = new ElementName(
            "bold", "bolder", "lighter", "100", "200", "300", "400", "500",
            "600", "700", "800", "900", "1", "2", "3", "4", "5", "6", "7",
            "xx-small", "x-small", "small", "medium", "large", "x-large",
            "xx-large", "larger", "smaller", "monospace", "inherit");

    public static void applyFontAttributes(Font font, String value) {
        // Only values containing a space are parsed, so a lone token such as "bold" is ignored.
        // Tokens are tested as italic, then weight, then size, so "700" counts as a weight.
        // The last run of consecutive unmatched tokens is tried as the family name, up to its
        // first comma, so "normal 12pt Times New Roman, serif" gives Times New Roman.
        if (value.indexOf(" ") != -1) {
            String[] tokens = StringUtil.split(value, ' ');
            StringBuilder family = null;
            boolean inFamily = false;
            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i];
                if (isItalic(token)) {
                    applyItalic(font, token);
                    inFamily = false;
                } else if (isFontWeight(token)) {
                    applyWeight(font, token);
                    inFamily = false;
                } else if (isFontSize(token)) {
                    applySize(font, token);
                    inFamily = false;
                } else if (token.length() != 0) {
                    if (inFamily) {
                        family.append(' ').append(token);
                    } else {
                        family = new StringBuilder(token);
                        inFamily = true;
                    }
                }
            }
            if (family != null) {
                String names = family.toString();
                int comma = names.indexOf(',');
                applyFamily((comma >= 0 ? names.substring(0, comma) : names).trim(), font);
            }
        }
    }

    public static boolean isFontSize(String token) {
        // Units are recognised by suffix only; named size keywords are checked through
        // isRelativeSize, which lower-cases the token first.
        return token.endsWith("pt") || token.endsWith("px") ||
                token.endsWith("in") || token.endsWith("%") ||
                token.endsWith("em") || isRelativeSize(token);
    }

    public static boolean isItalic(String token) {
        return "italic".equals(token) || "oblique".equals(token);
    }

    public static boolean isFontWeight(String token) {
        // Indices 0 to 11 cover bold, bolder, lighter and 100 to 900; other list entries return
        // false.
        switch (FONT_KEYWORDS.getIndex(token)) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return true;
        }
        return false;
    }

    public static void applyItalic(Font font, String token) {
        font.setItalic(token.equals("italic") || token.equals("oblique"));
    }

    public static void applyWeight(Font font, String token) {
        // inherit leaves the bold flag as it is, and any token containing "bold", including
        // "bolder", sets it. Tokens that are neither numeric nor listed here, such as "lighter",
        // clear it.
        if ("inherit".equals(token)) {
            // no-op
        } else if (token.indexOf("bold") != -1) {
            font.setBold(true);
        } else if ("plain".equals(token)) {
            font.setBold(false);
        } else if ("normal".equals(token)) {
            font.setBold(false);
        } else if (NumberHelper.isFormattedNumber(token)) {
            try {
                // Numeric weights count as bold from 700 up: 600 gives plain, while 700 and 900
                // give bold. A conversion failure clears bold.
                font.setBold(Convert2.toInt32(token) >= 700);
            } catch (Exception e) {
                font.setBold(false);
            }
        } else {
            font.setBold(false);
        }
    }

    public static void applySize(Font font, String pt) {
        // The new size is computed from the current size, so relative tokens scale it. Results
        // outside 1 to 409 are dropped, and the old size stays.
        double size = LineMetrics2.resolveSize(font.getDoubleSize(), pt, 0);
        if (size >= 1 && size <= 409) {
            font.setDoubleSize(size);
        }
    }

    public static double parseSize(String token, int defaultUnit) {
        double size = Convert2.toDouble(token);
        if (defaultUnit == 0) {
            // With defaultUnit 0, values above 7 are converted with ratioToPoints at
            // UnitConverter's DPI. Values up to 7 are looked up as the keywords "1" to "7": "3"
            // gives 12 and "7" gives 36. A value such as "0.5", which is not one of those
            // keywords, falls to the default 10.
            if (size > 7) {
                return UnitConverter.ratioToPoints(size, UnitConverter.getDpi());
            } else {
                switch (FONT_KEYWORDS.getIndex(token)) {
                    case 12:
                        size = 7.5;
                        break;
                    case 13:
                        size = 10;
                        break;
                    case 14:
                        size = 12;
                        break;
                    case 15:
                        size = 13.5;
                        break;
                    case 16:
                        size = 18;
                        break;
                    case 17:
                        size = 24;
                        break;
                    case 18:
                        size = 36;
                        break;
                    default:
                        size = 10;
                }
                return size;
            }
        } else if (defaultUnit == 1) {
            // Unit 1 returns the number unchanged, and any other unit is converted with
            // ratioToPoints.
            return size;
        } else {
            return UnitConverter.ratioToPoints(size, UnitConverter.getDpi());
        }
    }

    public static boolean isRelativeSize(String token) {
        switch (FONT_KEYWORDS.getIndex(token.toLowerCase())) {
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                return true;
        }
        return false;
    }

    public static double relativeSizeFactor(String token) {
        // The factors are xx-small 0.8, x-small 1, small 1.2, medium 1.4, large 1.8, x-large 2.4,
        // xx-large 3.6, larger 1.2 and smaller 0.75; any other token gives 1.
        switch (FONT_KEYWORDS.getIndex(token.toLowerCase())) {
            case 19:
                return 0.8;
            case 20:
                return 1;
            case 21:
                return 1.2;
            case 22:
                return 1.4;
            case 23:
                return 1.8;
            case 24:
                return 2.4;
            case 25:
                return 3.6;
            case 26:
                return 1.2;
            case 27:
                return 0.75;
        }
        return 1;
    }

    public static void applyFamily(String name, Font font) {

        // Names that are empty, longer than 30 characters, or contain parentheses or "--" are
        // ignored, leaving the font name unchanged.
        if (StringUtil.isNullOrEmpty(name) || name.length() > 30 ||
                name.indexOf("(") >= 0 || name.indexOf(")") >= 0 ||
                name.indexOf("--") >= 0) {
            return;
        }

        name = StringUtil.replace(name, "\"", "");
        name = StringUtil.replace(name, "'", "");
        // Runs of whitespace are collapsed to a single space only when the name contains a line
        // break.
        if (name.indexOf("\n") != -1)
            name = new RegexPattern("[\\s]+").replace(name, " ");

        String[] ff = StringUtil.split(name, ',');

        // Only the first comma-separated name is used, so "Arial, sans-serif" sets Arial.
        String n = name;
        if (ff.length > 1)
            n = ff[0];

        // The monospace and inherit keywords leave the font name unchanged.
        switch (FONT_KEYWORDS.getIndex(n)) {
            case 28: // monospace
            case 29: // inherit
                break;
            default:
                font.setName(n);
                break;
        }

    }

}
