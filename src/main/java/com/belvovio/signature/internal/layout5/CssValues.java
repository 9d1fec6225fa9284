/*
 * Converts between document-model codes and CSS text for CSS conversion. It reads direction, bidi,
 * font size, border width and named value codes out of CssStyle and ItemSet values, and maps
 * integer codes for writing mode, text direction, vertical alignment and page breaks to CSS
 * strings and back. Lengths are tried through rawNumber first and then resolveLength, with
 * fontSizeOfStyle supplying the font size for style-relative units. The static knownValues table
 * is shared by writingModeIndex, alignmentCode and isBlockElement, which switch on its positions.
 * valueLookup is built once during class initialization from CssValue constants.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DocumentContext2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.MatchList;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Shared static helpers for HTML-to-CSS conversion.
 */
final class CssValues {

    //A regex used to split CSS values by whitespace.
    private static PatternMatcher whitespacePattern = new PatternMatcher("[^ \\t\\r\\n\\f]+", 0);

    //A dictionary which maps CSS special values to integers.
    private static DocumentContext2 valueLookup = buildValueMap();

    /**
     * Positions matter: 0–2 are the writing modes, 3–5 the vertical-align keywords and 6–8 the
     * element names. The switches in writingModeIndex, alignmentCode and isBlockElement depend on
     * this order, so new entries must go at the end.
     */
    private static final KeywordTable knownValues = new KeywordTable(
            "horizontal-tb", "vertical-rl", "vertical-lr", "middle", "top", "bottom", "body", "blockquote", "div");

    //Resolves UA's text direction.
    static int readDirection(CssStyle inheritedStyle) {
        // A null style, a missing direction property, or any value other than ltr or rtl yields 0.
        if (inheritedStyle != null) {
            CssProperty directionProperty = inheritedStyle.getProperty("direction");
            if (directionProperty != null) {
                if (directionProperty.getValue().sameAs(CssValue.ltr)) {
                    return 1; //ltr
                } else if (directionProperty.getValue().sameAs(CssValue.rtl)) {
                    return 2; //rtl
                }
            }
        }
        return 0;
    }

    //Creates a property value for the direction.
    static ItemSet createDirectionValue(int direction) {
        // Only 2 maps to right; 0, 1 and any other code map to left.
        CssClassSelector cssValue = direction == 2 //rtl?
                ? CssValue.right : CssValue.left;
        return new ItemSet(new ValueList(new CssValue[]{cssValue}));
    }

    //Resolves if a UA uses Bi-directional Text feature.
    static int readUnicodeBidi(CssStyle inheritedStyle, boolean disableNestedBidiView) {
        // Returns 1 only when nested bidi is allowed and the inherited unicode-bidi is embed;
        // anything else, including a null style, gives 0.
        if (!disableNestedBidiView && inheritedStyle != null) {
            CssProperty bidiProperty = inheritedStyle.getProperty("unicode-bidi");
            if (bidiProperty != null && bidiProperty.getValue().sameAs(CssValue.embed)) {
                return 1;
            }
        }
        return 0;
    }

    //Makes sure that a mode value is in [0,2].
    static int clampMode(int mode) {
        // Codes 0–2 pass through unchanged; anything else, such as 5 or -1, becomes 0.
        switch (mode) {
            case 0:
            case 1:
            case 2:
                return mode;
        }
        return 0;
    }

    /**
     * Tries an absolute number first and, when MathUtils.isNaN flags it, resolves the value as a
     * relative length against a 12.0 reference with no style, so a unit-9 value is measured
     * against fontSizeOfStyle(null).
     */
    static double fontSizeOfValue(CssValue cssValue) {
        double fontSize = rawNumber(cssValue); //try an absolute size
        if (MathUtils.isNaN(fontSize)) //try relative or em size
            fontSize = resolveLength(cssValue, null, 12.0);
        return fontSize;
    }

    //Resolves font size from a CSS value list.
    //Only absolute CSS values can be resolved.
    static double singleFontSize(ItemSet values) {
        // Anything but exactly one value, for example a two-value list, returns -Double.MAX_VALUE
        // without resolving.
        if (values.getCount() == 1)
            return fontSizeOfValue(values.first());
        return -Double.MAX_VALUE; //not an absolute font size
    }

    static double resolveLength(CssValue cssValue, CssStyle style, double referenceValue) {
        double size = -Double.MAX_VALUE;
        // Only value type 4 (UnitValue) is handled; other types and unit codes outside 7–9 leave
        // -Double.MAX_VALUE.
        if (cssValue.getValueType() == 4) {
            UnitValue nsc = (UnitValue) cssValue;
            switch (nsc.getUnit()) {
                // Unit 7 scales by the reference: 1.5 with reference 12.0 gives 18.0, while unit 8
                // uses half the reference, so the same input gives 9.0.
                case 7:
                    size = nsc.getDoubleValue() * referenceValue;
                    break;
                case 8:
                    size = nsc.getDoubleValue() * referenceValue * 0.5;
                    break;
                // Unit 9 ignores referenceValue and multiplies by the style's font size instead,
                // e.g. 2 against a font-size of 10.0 gives 20.0.
                case 9:
                    double fontSize = fontSizeOfStyle(style);
                    size = nsc.getDoubleValue() * fontSize;
                    break;
            }
        }
        return size;
    }

    static double borderWidth(ItemSet widthValues) {
        // The three keywords map to the fixed widths 1.5, 3 and 4.5 before any numeric parsing is
        // tried.
        if (widthValues.sameAs(CssValue.thin))
            return 1.5;
        if (widthValues.sameAs(CssValue.medium))
            return 3;
        if (widthValues.sameAs(CssValue.thick))
            return 4.5;

        // Other lists go through singleFontSize, so only a single value can produce a width; a
        // result flagged by MathUtils.isNaN falls back to 0.0.
        double width = singleFontSize(widthValues);
        if (!MathUtils.isNaN(width))
            return width;

        return 0.0;
    }

    private static double rawNumber(CssValue cssValue) {
        double retValue = -Double.MAX_VALUE;
        // Type 3 is a plain number taken as is, and type 4 with unit codes 0–6 is converted by
        // getPoints(4); every other combination returns -Double.MAX_VALUE.
        switch (cssValue.getValueType()) {
            case 3:
                retValue = ((ValueAccessorBase) cssValue).getNumber();
                break;
            case 4:
                UnitValue nsc = (UnitValue) cssValue;
                switch (nsc.getUnit()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        retValue = nsc.getPoints(4);
                        break;
                }
                break;
        }
        return retValue;
    }

    //Returns an absolute font size of the given style.
    static double fontSizeOfStyle(CssStyle style) {
        double fontSize = -Double.MAX_VALUE;
        if (style != null) {
            CssProperty fontSizeProperty = style.getProperty("font-size");
            // Only a font-size with exactly one value is read, and only through rawNumber, so
            // relative units are not resolved here; the 12.0 default applies when MathUtils.isNaN
            // flags the result.
            if (fontSizeProperty != null && fontSizeProperty.getValue().getCount() == 1)
                fontSize = rawNumber(fontSizeProperty.getValue().first());
        }
        if (MathUtils.isNaN(fontSize))
            fontSize = 12.0;
        return fontSize;
    }

    static String[] splitWhitespace(String value) {
        // The pattern matches maximal runs of characters other than space, tab, CR, LF and form
        // feed, so "1px  solid red" yields ["1px", "solid", "red"] and a blank string yields an
        // empty array.
        MatchList matches = whitespacePattern.matches(value);
        String[] elements = new String[matches.getCount()];
        for (int i = 0; i < matches.getCount(); i++)
            elements[i] = matches.getMatch(i).getValue();
        return elements;
    }

    //Determines the paragraph direction.
    static int paragraphDirection(Paragraph paragraph) {
        // A paragraph without a parent section gives 0; otherwise the section's page text
        // orientation is mapped through orientationIndex.
        Section section = paragraph.getParentSection();
        if (section != null)
            return orientationIndex(section.getPageSetup().getTextOrientation());
        return 0;
    }

    //Converts an orientation code to an index.
    static int orientationIndex(int orientation) {
        // Orientation codes 1 and 5 give 1; 0, 2, 3, 4 and unknown codes give 0.
        switch (orientation) {
            case 0:
            case 2:
            case 3:
            case 4:
                return 0;
            case 1:
            case 5:
                return 1;
        }
        return 0;
    }

    /**
     * Codes 1 and 2 collapse to 1; 0 and anything else give 0.
     */
    static int toggleIndex(int toggle) {
        switch (toggle) {
            case 0:
                return 0;
            case 1:
            case 2:
                return 1;
        }
        return 0;
    }

    /// Gets the name of the text direction.
    /// <param name="textDirection">Integer representing text direction.</param>
    static String writingModeName(int textDirection) {
        // Inverse of writingModeIndex: 1 and 2 name the vertical modes, and every other code,
        // including out-of-range ones, gives horizontal-tb.
        switch (textDirection) {
            case 1:
                return "vertical-rl";
            case 2:
                return "vertical-lr";
            default:
                return "horizontal-tb";
        }
    }

    static int writingModeIndex(String writingMode) {
        // Only the first three knownValues entries count; an unknown string, or one that hits a
        // later entry such as "top", falls back to 0.
        switch (knownValues.indexOf(writingMode)) {
            case 0:
                return 0; //horizontal-tb
            case 1:
                return 1; //vertical-rl
            case 2:
                return 2; //vertical-lr
        }
        return 0; //horizontal-tb
    }

    //Gets name of a text direction (vertical text).
    static String textDirectionName(int textDirection) {
        // Uses the same code range as writingModeName but in the lr-tb/tb-rl/tb-lr naming; codes
        // outside 0–2 give lr-tb.
        switch (textDirection) {
            case 0:
                return "lr-tb";
            case 1:
                return "tb-rl";
            case 2:
                return "tb-lr";
        }
        return "lr-tb"; //lr-tb
    }

    static int readValueCode(ItemSet values) {
        // Only a single value of type 0 is looked up, by its string, in valueLookup, so a value
        // equal to CssValue.heading2 returns 2; lists, other types or unmapped names give 12287.
        if (values.getCount() == 1 && values.first().getValueType() == 0) {
            String id = ((CssClassSelector) values.first()).getValue();
            int code = valueLookup.getCode(id);
            if (!DocumentContext2.isMissing(code))
                return code;
        }
        return 12287; //Unknown value
    }

    static String valueName(int valueCode) {
        // Reverse of readValueCode, using the same map that buildValueMap fills.
        return valueLookup.getName(valueCode);
    }

    static String textDirectionForCode(int valueCode) {
        // The default shares the lr-tb branch, so only codes 1, 3 and 5 produce tb-rl.
        switch (valueCode) {
            default:
            case 0:
            case 2:
            case 4:
                return "lr-tb";
            case 5:
            case 1:
            case 3:
                return "tb-rl";
        }
    }

    /// Gets the value code for text direction string.
    /// <param name="textDirection">The text direction string.</param>
    /// <returns>Code for the text direction string.</returns>
    static int textDirectionCode(String textDirection) {
        // Only an exact "tb-rl" gives 5, which textDirectionForCode maps back to "tb-rl"; every
        // other string gives 0, which maps to "lr-tb".
        if (StringUtil2.areEqual(textDirection, "tb-rl"))
            return 5;
        return 0;
    }

    /// Writes page break declarations for the given break kind.
    /// <param name="pageBreakBefore">Integer value where break must be done.</param>
    /// <param name="pageClear">Declarations the page break is written to.</param>
    static void writePageBreak(int pageBreakBefore, CssDeclarations pageClear) {
        // The default sits between cases, but Java still matches 3 and 4 explicitly, so only 2 and
        // unlisted codes write page-break-before: always; code 1 writes a column break instead of
        // a page break.
        switch (pageBreakBefore) {
            case 0:
                pageClear.addText("page-break-before", "auto");
                break;
            case 1:
                pageClear.addText("mso-column-break-before", "always");
                break;
            default:
                pageClear.addText("page-break-before", "always");
                break;
            case 3:
                pageClear.addText("page-break-before", "left");
                break;
            case 4:
                pageClear.addText("page-break-before", "right");
                break;
        }
        // These two declarations follow every branch, so code 3, for example, yields
        // page-break-before: left, mso-break-type: section-break and clear: both.
        pageClear.addText("mso-break-type", "section-break");
        pageClear.addText("clear", "both");
    }

    /// Sets individual page settings.
    /// <param name="pageSetup">Page setup.</param>
    /// <param name="pageContents">Declarations the page settings are written to.</param>
    static void writePageSetup(PageSetup pageSetup, CssDeclarations pageContents) {
        // setting sizes
        pageContents.setSize(pageSetup.getPageWidth(), pageSetup.getPageHeight(), 4);

        // setting margins
        pageContents.setMargins(
                pageSetup.getTopMargin(),
                pageSetup.getRightMargin(),
                pageSetup.getBottomMargin(),
                pageSetup.getLeftMargin());
    }

    static CssValue alignmentValue(int code) {

        // Inverse of alignmentCode: 0 is top, 1 middle and 3 bottom, while 2 and every other code
        // give baseline.
        switch (code) {
            case 0:
                return CssValue.top;
            case 2:
            default:
                return CssValue.baseline;
            case 1:
                return CssValue.middle;
            case 3:
                return CssValue.bottom;
        }
    }

    //Gets vertical alignment code from a vertical-align CSS property value.
    static int alignmentCode(String value) {
        // The value is normalized before lookup, and knownValues positions 3–5 (middle, top,
        // bottom) map to codes 1, 0 and 3; anything else, including writing-mode or element names,
        // gives 2, which alignmentValue turns into baseline.
        switch (knownValues.indexOf(StringUtil.normalize(value))) {
            case 3:
                return 1;
            case 4:
                return 0;
            case 5:
                return 3;
        }
        return 2;
    }

    static boolean isBlockElement(String elementName, CssStyle style, boolean wantsDocumentFlow) {
        // blockquote and div are always block, and body counts only when the caller wants document
        // flow or the style has box properties; any other name returns false.
        switch (knownValues.indexOf(elementName)) {
            case 6: //body
                return wantsDocumentFlow || hasBoxProperties(style);
            case 7: //blockquote
            case 8: //div
                return true;
        }
        return false;
    }

    private static DocumentContext2 buildValueMap() {
        // Codes 0–9 are normal and the nine headings, and 85, 87 and 88 are hyperlink, strong and
        // emphasis; this runs during class initialization and reads the CssValue constants.
        DocumentContext2 vl = new DocumentContext2(false);
        vl.put(0, CssValue.normal.getValue());
        vl.put(1, CssValue.heading1.getValue());
        vl.put(2, CssValue.heading2.getValue());
        vl.put(3, CssValue.heading3.getValue());
        vl.put(4, CssValue.heading4.getValue());
        vl.put(5, CssValue.heading5.getValue());
        vl.put(6, CssValue.heading6.getValue());
        vl.put(7, CssValue.heading7.getValue());
        vl.put(8, CssValue.heading8.getValue());
        vl.put(9, CssValue.heading9.getValue());
        vl.put(88, CssValue.emphasis.getValue());
        vl.put(85, CssValue.hyperlink.getValue());
        vl.put(87, CssValue.strong.getValue());
        return vl;
    }

    private static boolean hasBoxProperties(CssStyle style) {
        // Sides are checked in the order 3, 2, 0, 1, and the first side with a nonzero line style
        // and a positive base width is enough.
        int[] bestBorder = {3, 2, 0, 1};
        for (int side : bestBorder) {
            BorderInfo2 border = BorderInfo2.loadSide(style, side, false);
            if (border != null && border.getLineStyle() != 0 && border.getBaseWidth() > 0.0)
                return true;
        }

        // style is dereferenced directly here, so it must be non-null; isBlockElement reaches this
        // only for body when wantsDocumentFlow is false. A margin counts when it is "auto" or when
        // either its length or its ratio form is finite.
        String[] marginStyles = {"margin-left", "margin-right", "margin-top", "margin-bottom"};
        for (String marginStyle : marginStyles) {
            if ("auto".equals(style.getStringProperty(marginStyle)))
                return true;

            if (isFiniteLength(style.getDoubleProperty(marginStyle)) ||
                    isFiniteLength(style.getRatioProperty(marginStyle))) {
                return true;
            }
        }

        String[] borderColorStyles = {"border-left-color", "border-right-color", "border-top-color", "border-bottom-color"};
        // Any explicitly set border colour counts, even without a visible border.
        for (String bcs : borderColorStyles) {
            if (style.getProperty(bcs) != null)
                return true;
        }

        return false;
    }

    private static boolean isFiniteLength(double value) {
        // Rejects NaN and both infinities, so a margin of 0.0 still counts as finite and makes the
        // style a box.
        return !MathUtils.isNaN(value) && !MathUtils.isInfinite(value);
    }

}
