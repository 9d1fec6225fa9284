package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.SplitOptions;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.c.a.w.ref.RefInt;

/**
 * Conversions between layout codes and their keyword strings, plus text helpers.
 */
final class WordStyleMapper {
    private static final KeywordTable KEYWORDS = new KeywordTable(
            "left", "right", "center", "justify", "decimal", "bar", "list", "clear",
            "none", "dots", "dashes", "line", "heavy", "middledot",
            "inline", "topbottom", "square", "tight", "through",
            "margin", "page", "column", "character",
            "leftmargin", "rightmargin", "insidemargin", "outsidemargin",
            "paragraph", "topmargin", "bottommargin",
            "top", "middle", "bottom",
            "rtl", "ltr",
            "-aw-start", "around", "auto", "no-wrap-beside", "at-least", "exactly",
            "inside", "outside");

    static String stripControlChars(String s) {
        return normalizeSpaces(s, true, false, false);
    }

    static String collapseWhitespace(String s, boolean preserveSpaces) {
        return normalizeSpaces(s, false, true, preserveSpaces);
    }

    static String normalizeText(String s, boolean preserveLeadingAndTrailingSpace) {
        return normalizeSpaces(s, true, true, preserveLeadingAndTrailingSpace);
    }

    static boolean containsWhitespace(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (isWhitespace(text.charAt(i)))
                return true;
        }
        return false;
    }

    static boolean hasVisibleChars(String s, boolean treatNewLineAsWhitespace) {
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            boolean ws = ch == '\n' ? treatNewLineAsWhitespace : isWhitespace(ch);
            if (!ws)
                return true;
        }
        return false;
    }

    static boolean isWhitespace(char ch) {
        return ch == '\t' || ch == '\n' || ch == '\f' || ch == '\r' || ch == ' ';
    }

    static String trimAndEscapeQuotes(String s) {
        if (!StringUtil2.isBlank(s))
            return s;

        int start = 0;
        while (start < s.length() && (isControlChar(s.charAt(start)) || isWhitespace(s.charAt(start)))) {
            start++;
        }

        int end = 0;
        while (end < s.length() - start && (isControlChar(s.charAt(s.length() - 1 - end)) || isWhitespace(s.charAt(s.length() - 1 - end)))) {
            end++;
        }

        int length = s.length() - start - end;
        if (length == 0)
            return "";

        StringBuilder sb = new StringBuilder(length);

        for (int i = start; i < start + length; i++) {
            char ch = s.charAt(i);
            if (ch == '"') {
                ObjectUtil.append(sb, "%22");
            } else if (ch != 10 && ch != 13 && ch != 9) {
                sb.append(ch);
            }
        }

        return sb.toString();
    }

    static String toHexColor(Color2 color) {
        return StringUtil.format("#{0:X2}{1:X2}{2:X2}", color.getRed(), color.getGreen(), color.getBlue());
    }

    static String paragraphAlignmentName(int alignment) {
        switch (alignment) {
            case 0:
                return "left";
            case 1:
                return "center";
            case 2:
                return "right";
            case 3:
                return "justify";
            case 4:
                return "justify";
            default:
                return "left";
        }
    }

    static String tabAlignmentName(int alignment) {
        switch (alignment) {
            case 0:
                return "left";
            case 1:
                return "center";
            case 2:
                return "right";
            case 3:
                return "decimal";
            case 4:
                return "bar";
            case 6:
                return "list";
            case 7:
                return "clear";
            default:
                return "";
        }
    }

    static boolean parseTabAlignment(String value, RefInt align) {
        switch (KEYWORDS.lookup(StringUtil.toLower(value))) {
            case 0: // "left"
                align.set(0);
                return true;
            case 1: // "right"
                align.set(2);
                return true;
            case 2: // "center"
                align.set(1);
                return true;
            case 4: // "decimal"
                align.set(3);
                return true;
            case 5: // "bar"
                align.set(4);
                return true;
            case 6: // "list"
                align.set(6);
                return true;
            case 7: // "clear"
                align.set(7);
                return true;
            default:
                align.set(0);
                return false;
        }
    }

    static String tabLeaderName(int leader) {
        switch (leader) {
            case 0:
                return "none";
            case 1:
                return "dots";
            case 2:
                return "dashes";
            case 3:
                return "line";
            case 4:
                return "heavy";
            case 5:
                return "middledot";
            default:
                return "";
        }
    }

    static boolean parseTabLeader(String value, RefInt leader) {
        switch (KEYWORDS.lookup(StringUtil.toLower(value))) {
            case 8: // "none"
                leader.set(0);
                return true;
            case 9: // "dots"
                leader.set(1);
                return true;
            case 10: // "dashes"
                leader.set(2);
                return true;
            case 11: // "line"
                leader.set(3);
                return true;
            case 12: // "heavy"
                leader.set(4);
                return true;
            case 13: // "middledot"
                leader.set(5);
                return true;
            default:
                leader.set(0);
                return false;
        }
    }

    static String wrapTypeName(int wrapType) {
        switch (wrapType) {
            case 0: return "inline";
            case 1: return "topbottom";
            case 2: return "square";
            case 3: return "none";
            case 4: return "tight";
            case 5: return "through";
            default: return "";
        }
    }

    static boolean parseWrapType(String typeValue, RefInt outWrapType) {
        switch (KEYWORDS.lookup(StringUtil.toLower(typeValue))) {
            case 8: // "none"
                outWrapType.set(3);
                return true;
            case 14: // "inline"
                outWrapType.set(0);
                return true;
            case 15: // "topbottom"
                outWrapType.set(1);
                return true;
            case 16: // "square"
                outWrapType.set(2);
                return true;
            case 17: // "tight"
                outWrapType.set(4);
                return true;
            case 18: // "through"
                outWrapType.set(5);
                return true;
            default:
                outWrapType.set(3);
                return false;
        }
    }

    static String relativeToName(int relativeTo) {
        switch (relativeTo) {
            case 0: return "margin";
            case 1: return "page";
            case 2: return "column";
            case 3: return "character";
            case 4: return "leftmargin";
            case 5: return "rightmargin";
            case 6: return "insidemargin";
            case 7: return "outsidemargin";
            default: return "";
        }
    }

    static boolean parseRelativeTo(String relativeToValue, RefInt outRelativeTo) {
        switch (KEYWORDS.lookup(StringUtil.toLower(relativeToValue))) {
            case 19: // "margin"
                outRelativeTo.set(0);
                return true;
            case 20: // "page"
                outRelativeTo.set(1);
                return true;
            case 21: // "column"
                outRelativeTo.set(2);
                return true;
            case 22: // "character"
                outRelativeTo.set(3);
                return true;
            case 23: // "leftmargin"
                outRelativeTo.set(4);
                return true;
            case 24: // "rightmargin"
                outRelativeTo.set(5);
                return true;
            case 25: // "insidemargin"
                outRelativeTo.set(6);
                return true;
            case 26: // "outsidemargin"
                outRelativeTo.set(7);
                return true;
            default:
                outRelativeTo.set(2);
                return false;
        }
    }

    static String verticalRelativeToName(int relativeTo) {
        switch (relativeTo) {
            case 0: return "margin";
            case 1: return "page";
            case 2: return "paragraph";
            case 3: return "line";
            case 4: return "topmargin";
            case 5: return "bottommargin";
            case 6: return "insidemargin";
            case 7: return "outsidemargin";
            default: return "";
        }
    }

    static boolean parseVerticalRelativeTo(String relativeToValue, RefInt outRelativeTo) {
        switch (KEYWORDS.lookup(StringUtil.toLower(relativeToValue))) {
            case 19: // "margin"
                outRelativeTo.set(0);
                return true;
            case 20: // "page"
                outRelativeTo.set(1);
                return true;
            case 27: // "paragraph"
                outRelativeTo.set(2);
                return true;
            case 11: // "line"
                outRelativeTo.set(3);
                return true;
            case 28: // "topmargin"
                outRelativeTo.set(4);
                return true;
            case 29: // "bottommargin"
                outRelativeTo.set(5);
                return true;
            case 25: // "insidemargin"
                outRelativeTo.set(6);
                return true;
            case 26: // "outsidemargin"
                outRelativeTo.set(7);
                return true;
            default:
                outRelativeTo.set(2);
                return false;
        }
    }

    static String horizontalAlignmentName(int alignment) {
        switch (alignment) {
            case 0: return "left";
            case 1: return "center";
            case 2: return "right";
            default: return "left";
        }
    }

    static String verticalAlignmentName(int alignment) {
        switch (alignment) {
            case 0: return "top";
            case 1: return "middle";
            case 2: return "bottom";
            default: return "middle";
        }
    }

    static String frameAlignmentName(int anchorAlignment) {
        switch (anchorAlignment) {
            case 0: return "left";
            case 1: return "center";
            case 2: return "right";
            default: return "center";
        }
    }

    static boolean hasShortRule(ParagraphFormat format) {
        int styleId = format.getStyleId();
        return styleId > 0 && styleId <= 6;
    }

    static boolean isAncestor(Node ancestor, Node node) {
        if (ancestor == null || node == null)
            return false;
        if (ancestor == node)
            return true;
        return node.hasAncestor(ancestor);
    }

    static int parseIntSafe(String text) {
        if (text == null)
            return Integer.MIN_VALUE;
        int result = parseIntInternal(text);
        return result >= 0 ? result : Integer.MIN_VALUE;
    }

    private static int parseIntInternal(String text) {
        if (text == null)
            return Integer.MIN_VALUE;

        int pos = 0;
        while (pos < text.length() && isWhitespace(text.charAt(pos)))
            pos++;
        if (pos >= text.length())
            return Integer.MIN_VALUE;

        int sign = 1;
        if (text.charAt(pos) == '-') {
            sign = -1;
            pos++;
        } else if (text.charAt(pos) == '+') {
            pos++;
        }
        if (pos >= text.length())
            return Integer.MIN_VALUE;
        if (!StringUtil2.isDigit(text.charAt(pos)))
            return Integer.MIN_VALUE;

        long result = 0;
        while (pos < text.length() && StringUtil2.isDigit(text.charAt(pos))) {
            result = result * 10 + (text.charAt(pos) - '0');
            pos++;
            if (result > Integer.MAX_VALUE) {
                return sign > 0 ? Integer.MAX_VALUE : -Integer.MAX_VALUE;
            }
        }
        return sign > 0 ? (int) result : -(int) result;
    }

    static int parseIntClamped(String heightStr, int min, int max) {
        int val = parseIntInternal(heightStr);
        if (val < min)
            return min;
        if (val > max)
            return max;
        return val;
    }

    static boolean isFloatingShapesOnly(Paragraph paragraph) {
        boolean anyShapes = false;
        for (Node child = paragraph.getFirstChild(); child != null; child = child.getNextSiblingNode()) {
            if (!(child instanceof ShapeBase))
                return false;
            ShapeBase shape = (ShapeBase) child;
            if (shape.getWrapType() == 3)
                anyShapes = true;
            else
                return false;
        }
        return anyShapes;
    }

    static boolean isPageBreakOnly(Paragraph paragraph) {
        boolean anyText = false;
        for (Node child = paragraph.getFirstChild(); child != null; child = child.getNextSiblingNode()) {
            if (!(child instanceof Inline))
                return false;
            String text = child.getText();
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) == '\f' || text.charAt(i) == '\u000e')
                    anyText = true;
                else
                    return false;
            }
        }
        return anyText;
    }

    static boolean hasNoVisibleRuns(Paragraph paragraph) {
        for (Node child = paragraph.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() != 21 /* NodeType.RUN */)
                return false;
            Run run = (Run) child;
            if (StringUtil2.isBlank(run.getText()))
                return false;
            if (run.getAttributes().getAttribute(885) != null)
                return false;
        }
        return true;
    }

    static ParagraphFormat getParagraphFormat(Paragraph paragraph) {
        if (paragraph == null)
            return null;
        return paragraph.getParagraphProperty(259);
    }

    static boolean canFloat(Paragraph paragraph, ParagraphFormat format) {
        if (paragraph.isInCell())
            return false;
        if ((format.hasAttribute(1310) && format.getFrameYAlign() == 0)
                || (format.hasAttribute(1430) && format.getDropCapLinesValue() == 0)) {
            return false;
        }
        return format.hasIndentOrSpacing();
    }

    static boolean isVisibleBreak(Paragraph text, ParagraphFormat textFormat,
                                         Paragraph next, ParagraphFormat nextFormat) {
        if (text == null || next == null)
            return true;
        if (text.getParagraphBreakFont().getHidden()) {
            if (WordStyleMapper.canFloat(text, textFormat) || WordStyleMapper.canFloat(next, nextFormat))
                return true;
            return false;
        }
        return true;
    }

    static boolean isHeadingOrParagraphTag(String tagName) {
        return "p".equals(tagName) || "h1".equals(tagName) || "h2".equals(tagName) || "h3".equals(tagName) || "h4".equals(tagName) || "h5".equals(tagName) || "h6".equals(tagName);
    }

    static String toPercentEscape(int b) {
        return new StringBuilder("%").append(NumberParser.toHex(b)).toString();
    }

    static int parseHeightRule(String rule, boolean isTableRow) {
        if (!StringUtil2.isBlank(rule))
            return isTableRow ? 4 : 3;

        switch (KEYWORDS.lookup(StringUtil.toLower(rule))) {
            case 0: // "left"
                return 3;
            case 1: // "right"
                return 4;
            case 3: // "justify"
            case 35: { // "-aw-start"
                return isTableRow ? 4 : 3;
            }
            default:
                return 1;
        }
    }

    static String textWrapName(int textWrapping) {
        switch (textWrapping) {
            case 0:
                return "auto";
            case 2:
                return "around";
            case 1:
            case 4:
            case 5:
                return "no-wrap-beside";
            default:
                return "none";
        }
    }

    static int parseWrapSideCode(String value) {
        switch (KEYWORDS.lookup(StringUtil.toLower(value))) {
            case 36: return 2; // "around"
            case 37: return 0; // "auto"
            case 38: return 1; // "no-wrap-beside"
            default: return 3;
        }
    }

    static String relativeTypeName(int relativeFrom) {
        switch (relativeFrom) {
            case 1: return "page";
            case 2: return "paragraph";
            default: return "";
        }
    }

    static boolean parseAnchorType(String v, RefInt output) {
        switch (KEYWORDS.lookup(StringUtil.toLower(v))) {
            case 20: // "page"
                output.set(1);
                return true;
            case 27: // "paragraph"
                output.set(2);
                return true;
            default:
                output.set(0);
                return false;
        }
    }

    static String relativeToHorizontalName(int relativeTo) {
        switch (relativeTo) {
            case 0: return "margin";
            case 1: return "page";
            default: return "column";
        }
    }

    static int parseHeightRuleCode(String rule) {
        switch (KEYWORDS.lookup(StringUtil.toLower(rule))) {
            case 20: return 1; // "page"
            case 21: return 2; // "column"
            default: return 0;
        }
    }

    static String heightRuleName(int rule) {
        return rule == 0 ? "at-least" : "exactly";
    }

    static int parseFrameFlag(String value) {
        switch (KEYWORDS.lookup(StringUtil.toLower(value))) {
            case 39: return 0; // "at-least"
            case 40: return 1; // "exactly"
            default: return 2;
        }
    }

    static String positionAlignName(int alignment) {
        switch (alignment) {
            case 2: return "center";
            case 3: return "right";
            case 4: return "inside";
            case 5: return "outside";
            default: return "";
        }
    }

    static int parseTextAlignCode(String value) {
        switch (KEYWORDS.lookup(StringUtil.toLower(value))) {
            case 1: return 3; // "right"
            case 2: return 2; // "center"
            case 41: return 4; // "inside"
            case 42: return 5; // "outside"
            default: return 0;
        }
    }

    static String verticalPositionName(int value) {
        switch (value) {
            case 1: return "top";
            case 2: return "center";
            case 3: return "bottom";
            case 4: return "inside";
            case 5: return "outside";
            default: return "";
        }
    }

    static int parseTextPositionCode(String value) {
        switch (KEYWORDS.lookup(StringUtil.toLower(value))) {
            case 2: return 2; // "center"
            case 30: return 1; // "top"
            case 32: return 3; // "bottom"
            case 41: return 4; // "inside"
            case 42: return 5; // "outside"
            default: return 0;
        }
    }

    static String[] splitWhitespace(String value) {
        return StringUtil.split(value, new char[]{' ', '\t', '\n'}, SplitOptions.REMOVE_EMPTY_ENTRIES);
    }

    private static String normalizeSpaces(String s, boolean charsToDelete, boolean wordsToDelete,
                                                 boolean preserveLeadingAndTrailingSpace) {
        StringBuilder result = null;

        boolean prevSpace = preserveLeadingAndTrailingSpace;
        boolean prevWord = true;

        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);

            boolean copyChar = true;
            boolean replaceWithSpace = false;
            boolean deleteChar = charsToDelete && isControlChar(ch);
            boolean deleteWord = !deleteChar && wordsToDelete && isWhitespace(ch);
            if (deleteWord) {
                // The first whitespace after a word is kept as a single space, the rest is dropped
                if (!prevSpace && prevWord)
                    replaceWithSpace = ch != ' ';
                else
                    copyChar = false;
                prevWord = false;
            } else if (deleteChar) {
                copyChar = false;
            } else {
                prevSpace = false;
                prevWord = true;
            }

            if ((!copyChar || replaceWithSpace) && result == null) {
                result = new StringBuilder(s.length());
                result.append(s, 0, i);
            }

            if (copyChar) {
                if (replaceWithSpace) {
                    result.append(' ');
                } else if (result != null) {
                    result.append(ch);
                }
            }
        }
        return result != null ? result.toString() : s;
    }

    private static boolean isControlChar(char ch) {
        return ch > 0 && ch <= 31 && ch != '\t' && ch != '\n';
    }
}
