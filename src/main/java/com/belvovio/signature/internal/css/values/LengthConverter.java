/*
 * Turns CSS length text such as "12px" or "1.5em" into point values. The tryParseLength overloads
 * convert immediately, resolving em and % against a base size. parseLength and parseLengths
 * instead keep the number with a unit code in CssLength objects, which toPoints later converts
 * against a base size. All parsers share one pattern, a signed decimal number with an optional
 * unit, and they read the number through ValueParser, treating a null result as failure. Pixels
 * are converted with the surface resolution in toPoints and pointsToPixels, but with a fixed
 * factor in pixelsToPoints.
 */
package com.belvovio.signature.internal.css.values;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.MatchCollection;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.CssLength;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.font4.FontProperties;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class LengthConverter {
    public static final float[] fontSizeTable = new float[]
            {
                    16.0F,
                    19.5F,
                    22.5F,
                    27.5F,
                    33.5F,
                    39.5F,
                    48F,
                    56.5F,
                    68.5F,
                    83F
            };
    // vertical resolution of the drawing surface, used for pixel/point conversion
    private final static float fontSizeScale = GraphicsContext.fromBitmap(new Bitmap2(1, 1)).getDpiY();
    /**
     * Index positions drive the switch statements below: px 0, pt 1, em 2, % 3, ex 4, in 5, cm 6,
     * mm 7, pc 8. Reordering this list changes every conversion.
     */
    private static final KeywordTable unitNames = new KeywordTable("px", "pt", "em", "%", "ex", "in", "cm", "mm", "pc");

    /**
     * On a pattern match with a parsable number, writes the converted value into length[0] and
     * returns true. px becomes points at 0.75 per pixel. em is multiplied by the parent's font
     * size, or by baseFontSize when there is no parent or the parent is not node type 1. % is
     * taken of baseFontSize, and every other unit keeps the number as written. For example, "2em"
     * under a 14pt parent gives 28, and "50%" with base 16 gives 8.
     */
    public static boolean tryParseLength(String lengthExpression, float[] length, float baseFontSize,
                                         final HtmlElement element) {
        ArgumentChecks.requireNonNull(lengthExpression, "value");

        // "larger" is swapped for the element's computed font size text, which then goes through
        // the same parsing; element is dereferenced here and for em, so it must be non-null in
        // those cases.
        if ("larger".equals(lengthExpression)) {
            lengthExpression = element.getStyleContext().getComputedStyle().getFontSize().toString();
        }
        if (PatternCompiler.isMatch(lengthExpression, "([-+]?\\d*\\.?\\d+)(pt|px|em|ex|in|cm|mm|pc|%)?")) {
            Match2 match = PatternCompiler.match(lengthExpression, "([-+]?\\d*\\.?\\d+)(pt|px|em|ex|in|cm|mm|pc|%)?");
            Object val;
            String val1 = match.getGroups().getMatch(1).getValue();
            val = ValueParser.parseValue(val1);
            // An unparsable number returns false without touching length[0].
            if (val == null) {
                return false;
            } else {
                length[0] = TypeHelper.convert(val, float.class).floatValue();

                String unitName = StringHelper.toLower(match.getGroups().getMatch(2).getValue(), CultureInfo2.getInvariantCulture());
                int unitId = unitNames.indexOf(unitName);
                switch (unitId) {
                    case 0:
                        // convert pixels to points.
                        length[0] = pixelsToPoints(length[0]);
                        break;
                    case 2:
                        float parentFontSize = baseFontSize;
                        if (element.getParentElement() != null && element.getParentElement().getNodeType() == 1)
                            parentFontSize = (new FontProperties(element.getParentElement())).getFontSize();
                        length[0] = multiply(length[0], parentFontSize);
                        break;
                    case 3:
                        length[0] = percentOf(length[0], baseFontSize);
                }
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Overload without an element. Null or empty input sets 0 and returns false. If the number
     * fails to parse, length is left untouched. em and % are taken against a fixed
     * 12pt.
     */
    public static boolean tryParseLength(String lengthExpression, float[] length) {
        if (StringHelper.isNullOrEmpty(lengthExpression)) {
            length[0] = (float) 0;
            return false;
        } else if (PatternCompiler.isMatch(lengthExpression, "([-+]?\\d*\\.?\\d+)(pt|px|em|ex|in|cm|mm|pc|%)?")) {
            Match2 match = PatternCompiler.match(lengthExpression, "([-+]?\\d*\\.?\\d+)(pt|px|em|ex|in|cm|mm|pc|%)?");
            Object val;
            val = ValueParser.parseValue(match.getGroups().getMatch(1).getValue());
            if (val == null) {
                return false;
            } else {
                length[0] = TypeHelper.convert(val, float.class).floatValue();

                String unitName = StringHelper.toLower(match.getGroups().getMatch(2).getValue(), CultureInfo2.getInvariantCulture());
                int unitId = unitNames.indexOf(unitName);
                switch (unitId) {
                    case 0:
                        length[0] = pixelsToPoints(length[0]);
                        break;
                    case 2:
                        // 100% of the fixed base is 12pt, so "2em" gives 24, and "50%" in the next
                        // case gives 6.
                        length[0] = multiply(length[0], percentToPoints(100F));
                        break;
                    case 3:
                        length[0] = percentToPoints(length[0]);
                }
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Treats its argument as a percentage of a fixed 12pt size and rounds the result through
     * MathUtil.round; 50 gives 6.
     */
    public static float percentToPoints(float cssPts) {
        return (float)MathUtil.round((double)(cssPts / 100F * 12F), (short)1);
    }

    /**
     * For example, value 50 and baseValue 16 give 8.
     */
    public static float percentOf(float value, float baseValue) {
        return baseValue * (value / 100F);
    }

    /**
     * For example, 1.5 em at a 12pt size gives 18.
     */
    public static float multiply(float value, float emSize) {
        return value * emSize;
    }

    /**
     * Fixed ratio of 72 points to 96 pixels, independent of fontSizeScale; 10 px gives 7.5.
     */
    public static float pixelsToPoints(float pixels) {
        return pixels * 0.75F;
    }

    /**
     * Collects every number-with-unit match as a CssLength, so "1px 2em" yields two entries. Null
     * or empty input yields a single CssLength(true) entry. A match whose number does not parse
     * adds that same placeholder instead of being skipped, and text with no match yields an empty
     * list.
     */
    public static IGenericList<CssLength> parseLengths(String lengthExpression) {
        IGenericList<CssLength> lengths = new List<>();
        if (StringHelper.isNullOrEmpty(lengthExpression)) {
            lengths.addItem(new CssLength(true));
            return lengths;
        }

        MatchCollection matches = PatternCompiler.matches(lengthExpression, "([-+]?\\d*\\.?\\d+)(pt|px|em|ex|in|cm|mm|pc|%)?");

        for (int i = 0; i < matches.getCount(); ++i) {
            Match2 m = matches.getMatch(i);
            if (!m.isSuccess()) {
                continue;
            }

            CssLength lx = new CssLength(0.0F, 0, true, false);

            Object val;
            val = ValueParser.parseValue(m.getGroups().getMatch(1).getValue());
            if (val == null) {
                lengths.addItem(new CssLength(true));
                continue;
            }

            float number = TypeHelper.convert(val, float.class).floatValue();
            String unitName = StringHelper.toLower(m.getGroups().getMatch(2).getValue(), CultureInfo2.getInvariantCulture());
            int unitId = unitNames.indexOf(unitName);

            // map the unit keyword to the unit code understood by toPoints
            switch (unitId) {
                case 0:
                    lx = new CssLength(number, 4);
                    break;
                case 1:
                    lx = new CssLength(number, 0);
                    break;
                case 2:
                    lx = new CssLength(number, 1);
                    break;
                case 3:
                    lx = new CssLength(number, 3);
                    break;
                case 4:
                    lx = new CssLength(number, 2);
                    break;
                case 5:
                    lx = new CssLength(number, 5);
                    break;
                case 6:
                    lx = new CssLength(number, 6);
                    break;
                case 7:
                    lx = new CssLength(number, 7);
                    break;
                case 8:
                    lx = new CssLength(number, 8);
                    break;
                // Any index outside 0 to 8 is stored with code 0, the same code pt uses.
                default:
                    lx = new CssLength(number, 0);
                    break;
            }
            lengths.addItem(lx);
        }

        return lengths;
    }

    /**
     * Returns the first length found. Empty text and "auto" (in any case) give CssLength(true), as
     * does text in which parsing finds nothing. "inherit" gives a zero value flagged as inherit,
     * which toPoints turns into its base size.
     */
    public static CssLength parseLength(String lengthExpression) {
        if (StringHelper.isNullOrEmpty(lengthExpression)) {
            return new CssLength(true);
        } else if (StringHelper.equalsIgnoreCase(lengthExpression, "auto", (short) 5)) {
            return new CssLength(true);
        } else if (StringHelper.equalsIgnoreCase(lengthExpression, "inherit", (short) 5)) {
            CssLength cssLength = new CssLength(0.0F);
            cssLength.setInherit(true);
            return cssLength;
        } else {
            IGenericList<CssLength> list = parseLengths(lengthExpression);
            return 0 == list.size() ? new CssLength(true) : list.get_Item(0);
        }
    }

    /**
     * Converts by unit code. em scales baseSize, ex is half an em, and % takes a share of
     * baseSize. px uses fontSizeScale, while in, cm, mm and pc use fixed points per unit. For
     * example, 2 em at base 10 gives 20, 96 px at 96 dpi gives 72, and 2 cm gives about 56.69. The
     * inherit flag short-circuits to baseSize.
     */
    public static float toPoints(CssLength cssLength, float baseSize) {

        if (cssLength.isInherit()) {
            return baseSize;
        }

        switch (cssLength.getUnitCode()) {
            case 0:
                return cssLength.getValue();
            case 1:
                return cssLength.getValue() * baseSize;
            case 2:
                return cssLength.getValue() * baseSize / 2.0F;
            case 3:
                return baseSize * (cssLength.getValue() / 100F);
            case 4:
                return (float) (((double) (cssLength.getValue() * 72F)) / ((double) fontSizeScale));
            case 5:
                return (float) (((double) cssLength.getValue()) * 72D);
            case 6:
                return (float) (cssLength.getValue() * 28.3464567);
            case 7:
                return (float) (cssLength.getValue() * 2.83464567);
            case 8:
                return (float) ((double) cssLength.getValue() * 12.0D);
            default:
                return (float) cssLength.getValue();
        }

    }

    /**
     * Uses 12pt as the base, so 2 em gives 24 and 50% gives 6.
     */
    public static float toPoints(CssLength cssLength) {
        return toPoints(cssLength, 12F);
    }

    /**
     * Inverse of the px case in toPoints: points times dpi over 72, so 12pt at 96 dpi gives 16.
     */
    public static float pointsToPixels(float points) {
        return points / (72F / fontSizeScale);
    }
}
