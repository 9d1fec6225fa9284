/*
 * Converts between color text and Color2 values, with no state beyond static patterns and tables.
 * parseColor matches the text once against colorPattern and takes the first non-empty group. The
 * order is theme form, a word, bare hex, "#rrggbb", "#rgb", then "#r". formatColor runs the other
 * way: theme/system form, then a known name, then hex. A theme color written by formatColor, such
 * as "fill darken(50)", reads back through parseColor. parseRgbFunction and parseShadeAdjustment
 * read the rgb() and darken()/lighten() function forms.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.MatchList;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.model.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ColorParser {
    // Groups: 2 theme color with modifier, 6 bare hex, 8 color name, 10 six-digit hex, 12 three-digit hex, 13 single hex digit.
    private static PatternMatcher colorPattern = new PatternMatcher("^((([a-z]+) ([a-z]+)\\((\\d+)\\))|([0-9a-f]{6})|(([a-z]+).*)|(#([0-9a-f]{6}).*)|(#([0-9a-f]{3}).*)|(#[0-9a-f]))$", 66);
    private static PatternMatcher rgbPattern = new PatternMatcher("(rgb\\(|,)(\\b[\\d]+)", 66);
    private static PatternMatcher shadePattern = new PatternMatcher("(darken\\(|lighten\\()(\\b[\\d]+)", 66);
    private static final KeywordTable modifierNames = new KeywordTable("fill", "lineOrFill", "line", "shadow", "darken", "lighten", "add");

    static Color2 parseColor(String str) {
        int baseColor;
        Match2 match = colorPattern.match(str);
        // Because the bare-hex alternative precedes the name alternative, "abcdef" is read as hex
        // while "abcdeg" is read as a color name.
        String themeColor = match.getGroups().get(2).getValue();
        String colorName = match.getGroups().get(8).getValue();
        String bareHex = match.getGroups().get(6).getValue();
        String longHex = match.getGroups().get(10).getValue();
        String shortHex = match.getGroups().get(12).getValue();
        String singleHex = match.getGroups().get(13).getValue();
        if (StringUtil2.isNotEmpty(themeColor)) {
            // The case numbers are the positions of the words in modifierNames. Group 3 must be
            // one of the first four words, or parsing fails with IllegalStateException.
            switch (modifierNames.indexOf(match.getGroups().get(3).getValue())) {
                case 0:
                    baseColor = 240;
                    break;
                case 1:
                    baseColor = 241;
                    break;
                case 2:
                    baseColor = 242;
                    break;
                case 3:
                    baseColor = 243;
                    break;
                default:
                    throw new IllegalStateException(unknownColorMessage(str));
            }
            // Group 4 must be darken, lighten or add. For example, "line lighten(30)" gives
            // Color2(239, 242, 2, 30).
            switch (modifierNames.indexOf(match.getGroups().get(4).getValue())) {
                case 4:
                    return new Color2(239, baseColor, 1, NumberParser.parseInt(match.getGroups().get(5).getValue()));
                case 5:
                    return new Color2(239, baseColor, 2, NumberParser.parseInt(match.getGroups().get(5).getValue()));
                case 6:
                    return new Color2(239, baseColor, 3, NumberParser.parseInt(match.getGroups().get(5).getValue()));
                default:
                    throw new IllegalStateException(unknownColorMessage(str));
            }
        }
        if (StringUtil2.isNotEmpty(colorName)) {
            // The words window, windowText and this map to fixed Color2 constants; any other word
            // goes to NamedColors.
            if ("window".equals(colorName)) {
                return Color2.WINDOW;
            }
            return "windowText".equals(colorName) ? Color2.WINDOW_TEXT : "this".equals(colorName) ? Color2.THIS : NamedColors.parseColor(colorName);
        }
        if (StringUtil2.isNotEmpty(bareHex)) {
            return RtfFormatUtil.parseColor(bareHex);
        }
        if (StringUtil2.isNotEmpty(longHex)) {
            return RtfFormatUtil.parseColor(longHex);
        }
        if (StringUtil2.isNotEmpty(shortHex)) {
            // Each of the three digits is doubled, so "#1a3" becomes "11aa33" before parsing.
            StringBuilder sb = new StringBuilder(6);
            for (int i = 0; i < shortHex.length(); i++) {
                char charAt = shortHex.charAt(i);
                sb.append(charAt);
                sb.append(charAt);
            }
            return RtfFormatUtil.parseColor(sb.toString());
        }
        if (!StringUtil2.isNotEmpty(singleHex)) {
            throw new IllegalStateException(unknownColorMessage(str));
        }
        // The single digit (character 1, after '#') is doubled behind four zeros, e.g. "#a"
        // becomes "0000aa".
        StringBuilder padded = new StringBuilder(6);
        ObjectUtil.append(padded, "0000");
        singleHex.length();
        padded.append(singleHex.charAt(1));
        padded.append(singleHex.charAt(1));
        return RtfFormatUtil.parseColor(padded.toString());
    }

    static String toColorString(Color2 color) {
        return formatColor(color, true, false);
    }

    static String formatColor(Color2 color, boolean allowShortForm, boolean upperCase) {
        // Empty colors print as "this", the word parseColor maps to Color2.THIS.
        if (color.isEmpty()) {
            return "this";
        }
        if (color.getKind() == 239) {
            StringBuilder sb = new StringBuilder();
            // Values of 240 or more in the first slot use the theme form "target
            // modifier(amount)". A pair not covered by these cases yields null rather than a
            // string.
            if (color.getFirst() >= 240) {
                switch (color.getFirst()) {
                    case 240:
                        ObjectUtil.append(sb, "fill ");
                        break;
                    case 241:
                        ObjectUtil.append(sb, "lineOrFill ");
                        break;
                    case 242:
                        ObjectUtil.append(sb, "line ");
                        break;
                    case 243:
                        ObjectUtil.append(sb, "shadow ");
                        break;
                    default:
                        return null;
                }
                switch (color.getSecond()) {
                    case 1:
                        ObjectUtil.append(sb, "darken");
                        break;
                    case 2:
                        ObjectUtil.append(sb, "lighten");
                        break;
                    case 3:
                        ObjectUtil.append(sb, "add");
                        break;
                    default:
                        return null;
                }
                ObjectUtil.appendFormat(sb, "({0})", new Object[]{Integer.valueOf(color.getThird())});
            } else {
                switch (color.getFirst()) {
                    case 17:
                        ObjectUtil.append(sb, "window");
                        break;
                    default:
                        return null;
                }
            }
            return sb.toString();
        }
        String colorName = NamedColors.getColorName(color);
        // A non-empty name from NamedColors takes precedence over any hex form.
        if (!"".equals(colorName)) {
            return colorName;
        }
        // The short form is used only for kind 255 when every component repeats its hex digit. For
        // example, 17, 34, 51 (0x11, 0x22, 0x33) gives "#123".
        if (allowShortForm && color.getKind() == 255 && isDoubleHex(color.getFirst()) && isDoubleHex(color.getSecond()) && isDoubleHex(color.getThird())) {
            return StringUtil.format("#{0}{1}{2}", NumberParser.toHexDigit(color.getFirst() % 16), NumberParser.toHexDigit(color.getSecond() % 16), NumberParser.toHexDigit(color.getThird() % 16));
        }
        String format = StringUtil.format("#{0}{1}{2}", NumberParser.toHex(color.getFirst()), NumberParser.toHex(color.getSecond()), NumberParser.toHex(color.getThird()));
        // Upper case applies only to the six-digit form; names and short forms keep their case.
        return upperCase ? format.toUpperCase() : format;
    }

    static Color2 parseRgbFunction(String str) {
        MatchList split = rgbPattern.split(str);
        // "rgb(10,20,30)" yields three matches: "rgb(" with 10, then "," with 20, then "," with
        // 30. Any other count, or a first match without "rgb", returns null.
        if (split.getCount() == 3 && split.get(0).getGroups().get(1).getValue().contains("rgb")) {
            return Color2.ofRgb(Integer.parseInt(split.get(0).getGroups().get(2).getValue()), Integer.parseInt(split.get(1).getGroups().get(2).getValue()), Integer.parseInt(split.get(2).getGroups().get(2).getValue()));
        }
        return null;
    }

    static int parseShadeAdjustment(String str) {
        Match2 match = shadePattern.match(str);
        // "lighten(20" gives 20 and "darken(20" gives -20; text with neither prefix gives 0.
        if (StringUtil.equals(match.getGroups().get(1).getValue(), "lighten(", StringComparison.INVARIANT_CULTURE)) {
            return Integer.parseInt(match.getGroups().get(2).getValue());
        }
        if (StringUtil.equals(match.getGroups().get(1).getValue(), "darken(", StringComparison.INVARIANT_CULTURE)) {
            return -Integer.parseInt(match.getGroups().get(2).getValue());
        }
        return 0;
    }

    private static String unknownColorMessage(String str) {
        return StringUtil.format("Unknown color type encountered during WordML import - {0}.", str);
    }

    // True when both hex digits of the value are the same.
    private static boolean isDoubleHex(int i) {
        return i / 16 == i % 16;
    }
}
