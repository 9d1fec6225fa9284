/*
 * Parses color text into a ColorValue with a chosen alpha. It accepts rgb() with integer or
 * percent components, six- or three-digit hex, or a system or other named color, and "none" leaves
 * the empty color. getColor and setColor both pass through ColorValue.copy. toString returns the
 * text given to parse when there is one, and otherwise formats the RGB components.
 */
package com.belvovio.signature.internal.c.a.s.internal.svg2;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.paths.FormattingElementList;
import com.belvovio.signature.internal.svgstyle.ParseSettings;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class SvgColor {

    /**
     * Replaced by the constructor's setColor call, so this initial value is never read.
     */
    private ColorValue color = new ColorValue();
    /**
     * Set to 1 by the constructor and changed only by setAlpha; parseWithAlpha puts its alpha into
     * the ColorValue, not into this field.
     */
    private int alpha;
    /**
     * Raw text given to parseWithAlpha, stored before trimming or parsing, so it stays even when
     * parsing fails; toString prefers it.
     */
    private String colorName;
    /**
     * Lower-case names in the order lookupSystemColor switches on; entry i maps to case i there.
     */
    private final static KeywordTable SYSTEM_COLORS = new KeywordTable("activeborder" ,  "activecaption" ,  "appworkspace" ,  "background" ,  "buttonface" ,  "buttonhighlight" ,  "buttonshadow" ,  "buttontext" ,  "captiontext" ,  "graytext" ,  "highlight" ,  "highlighttext" ,  "inactiveborder" ,  "inactivecaption" ,  "inactivecaptiontext" ,  "infobackground" ,  "infotext" ,  "menu" ,  "menutext" ,  "scrollbar" ,  "threeddarkshadow" ,  "threedface" ,  "threedhighlight" ,  "threedlightshadow" ,  "threedshadow" ,  "window" ,  "windowframe" ,  "windowtext" );


    public final void setAlpha(int value) {
        this.alpha = value;
    }

    public final ColorValue getColor() {
        return this.color.copy();
    }

    public final void setColor(ColorValue value) {
        this.color = value.copy();
    }

    public SvgColor(ColorValue col) {
        setColor(col.copy());
        setAlpha(1);
    }

    /**
     * Parses with alpha factor 1, full opacity.
     */
    public static SvgColor parse(String s) {
        return parseWithAlpha(s, 1);
    }

    /**
     * alphaByte is a 0-to-1 factor scaled by 255 for the ARGB alpha: 0.5 becomes 127.5 before
     * TypeHelper.convertToInt turns it into an int. The result starts from ColorValue.getEmpty and
     * stays so for "none", or when an error is caught and not rethrown.
     */
    public static SvgColor parseWithAlpha(String s, float alphaByte) {
        SvgColor svgColor = new SvgColor(ColorValue.getEmpty().copy());

        svgColor.colorName = s;
        try {
            if (s != null) {
                // Trimming before any check lets " #fff " reach the four-character hex branch.
                s = StringHelper.trim(s);
            }

            // Matched case-insensitively; the empty color is returned with colorName still holding
            // the input.
            if ("none".equals(StringHelper.toLower(s))) {
                return svgColor;
            }
            else {
                int alphaValue = TypeHelper.convertToInt((float)255 * alphaByte, 13);
                if (StringHelper.startsWith(StringHelper.toLower(s), "rgb(")) {
                    // Strips "rgb(" and any ")" so only the components remain: "rgb(255, 50%, 0)"
                    // becomes "255, 50%, 0".
                    s = StringHelper.replace(s, "rgb(", StringHelper.EMPTY);
                    if (StringHelper.endsWith(StringHelper.toLower(s), ")")) {
                        s = StringHelper.replace(s, ")", StringHelper.EMPTY);
                    }

                    // At least three components are needed; with fewer, the array access throws
                    // and the catch below handles it.
                    String[] components = StringHelper.split(s, new String[] {","}, 1);
                    // A component ending in % is scaled to 0 to 255 and rounded half to even: 50%
                    // gives 127.5, which rounds to 128. Any other component is read as an integer.
                    int r = !StringHelper.endsWith(components[0], "%") ? Base64Util.toInt32(components[0]) : TypeHelper.convertToInt(MathUtil.roundToEven((double)255 * Base64Util.toDouble(StringHelper.trimEnd(components[0], new char[] {})) / 100), 14);
                    int g = !StringHelper.endsWith(components[1], "%") ? Base64Util.toInt32(components[1]) : TypeHelper.convertToInt(MathUtil.roundToEven((double)255 * Base64Util.toDouble(StringHelper.trimEnd(components[1], new char[] {})) / 100), 14);
                    int b = !StringHelper.endsWith(components[2], "%") ? Base64Util.toInt32(components[2]) : TypeHelper.convertToInt(MathUtil.roundToEven((double)255 * Base64Util.toDouble(StringHelper.trimEnd(components[2], new char[] {})) / 100), 14);

                    svgColor.setColor(ColorValue.fromArgb(alphaValue, r, g, b).copy());
                } else if (StringHelper.startsWith(StringHelper.toLower(s), "#") && s.length() == 7) {
                    s = StringHelper.replace(s, "#", StringHelper.EMPTY);
                    // Channels are two characters each at offsets 0, 2 and 4 after '#' is removed,
                    // so "#ff8000" gives ff, 80 and 00, each parsed by Int32Helper.parseWithBase.
                    String rs = StringHelper.substring(s, 0, 2);
                    String gs = StringHelper.substring(s, 2, 2);
                    String bs = StringHelper.substring(s, 4, 2);
                    svgColor.setColor(ColorValue.fromArgb(alphaValue, Int32Helper.parseWithBase(rs, 512), Int32Helper.parseWithBase(gs, 512), Int32Helper.parseWithBase(bs, 512)).copy());
                } else if (StringHelper.startsWith(StringHelper.toLower(s), "#") && s.length() == 4) {
                    s = StringHelper.replace(s, "#", StringHelper.EMPTY);
                    // Each digit is doubled, so "#f80" expands to ff, 88 and 00, the same channels
                    // as the six-digit form.
                    String rs = StringHelper.concat(new String[] {StringHelper.substring(s, 0, 1), StringHelper.substring(s, 0, 1)});
                    String gs = StringHelper.concat(new String[] {StringHelper.substring(s, 1, 1), StringHelper.substring(s, 1, 1)});
                    String bs = StringHelper.concat(new String[] {StringHelper.substring(s, 2, 1), StringHelper.substring(s, 2, 1)});
                    svgColor.setColor(ColorValue.fromArgb(alphaValue, Int32Helper.parseWithBase(rs, 512), Int32Helper.parseWithBase(gs, 512), Int32Helper.parseWithBase(bs, 512)).copy());
                } else {
                    // Any other text goes to lookupSystemColor. Only its RGB channels are kept,
                    // each masked to 0-255, and the alpha comes from alphaByte instead.
                    ColorValue sc = lookupSystemColor(s).copy() ;
                    svgColor.setColor(ColorValue.fromArgb(alphaValue, sc.getR() & 255, sc.getG() & 255, sc.getB() & 255).copy());
                }

                return svgColor;
            }
        } catch (RuntimeException ex) {
            if (!ParseSettings.throwOnError) {
                throw ex;
            }
        }
        return svgColor;
    }

    @Override
    public String toString() {
        // The stored text wins, so a parsed color prints as its original input. Only a color built
        // through the constructor, whose colorName is null, is formatted from its components with
        // ByteHelper.
        if (colorName != null) {
            return colorName;
        } else {
            return StringHelper.format("#{0}{1}{2}",
                            new Object[]{ByteHelper.formatByteWithFormatAndProvider(getColor().getR(), "", CultureInfo2.getInvariantCulture()),
                            ByteHelper.formatByteWithFormatAndProvider(getColor().getG(), "", CultureInfo2.getInvariantCulture()),
                            ByteHelper.formatByteWithFormatAndProvider(getColor().getB(), "", CultureInfo2.getInvariantCulture())});
        }
    }

    /**
     * System color names are matched case-insensitively using the invariant locale; any other name
     * is passed to ColorValue.fromName.
     */
    private static ColorValue lookupSystemColor(String name) {
        switch(SYSTEM_COLORS.indexOf(StringHelper.toLowerInvariant(name))) {
            case 0:
                return FormattingElementList.getActiveBorder();
            case 1:
                return FormattingElementList.getActiveCaption();
            case 2:
                return FormattingElementList.getAppWorkspace();
            case 3:
                return FormattingElementList.getBackground();
            case 4:
                return FormattingElementList.getButtonFace();
            case 5:
                return FormattingElementList.getButtonHighlight();
            case 6:
                return FormattingElementList.getButtonShadow();
            case 7:
                return FormattingElementList.getButtonText();
            case 8:
                return FormattingElementList.getCaptionText();
            case 9:
                return FormattingElementList.getGrayText();
            case 10:
                return FormattingElementList.getHighlight();
            case 11:
                return FormattingElementList.getHighlightText();
            case 12:
                return FormattingElementList.getInactiveBorder();
            case 13:
                return FormattingElementList.getInactiveCaption();
            case 14:
                return FormattingElementList.getInactiveCaptionText();
            case 15:
                return FormattingElementList.getInfoBackground();
            case 16:
                return FormattingElementList.getInfoText();
            case 17:
                return FormattingElementList.getMenu();
            case 18:
                return FormattingElementList.getMenuText();
            case 19:
                return FormattingElementList.getScrollbar();
            case 20:
                return FormattingElementList.getThreeDDarkShadow();
            case 21:
                return FormattingElementList.getThreeDFace();
            case 22:
                return FormattingElementList.getThreeDHighlight();
            case 23:
                return FormattingElementList.getThreeDLightShadow();
            case 24:
                return FormattingElementList.getThreeDShadow();
            case 25:
                return FormattingElementList.getWindow();
            case 26:
                return FormattingElementList.getWindowFrame();
            case 27:
                return FormattingElementList.getWindowText();
            default:
                return ColorValue.fromName(name);
        }
    }
}
