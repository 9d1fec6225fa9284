/*
 * Exposes an element's resolved style as typed values: every getter asks the property resolver
 * afresh on each call and converts the result with asInt, asFontSize, asNumber or asLengthRange.
 * The two composite objects, a Background2 and a CommonBordersAndPadding, are the exceptions; each
 * is built from the whole resolver on first use and then reused.
 */
package com.belvovio.signature.internal.c.a.pd.internal.delegating;

import com.belvovio.signature.internal.c.a.pd.internal.borders.Background2;
import com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.LengthRange;

// Each getter reads the style property with the given numeric id.
public abstract class NodeBase extends StyleValue {

    /**
     * Filled by getFontMetrics on its first call; nothing in this class clears it, so later calls
     * return that same object.
     */
    private Background2 styleCache;
    /**
     * Filled by getTextMetrics through CommonBordersAndPadding.fromStyle on its first call and
     * never cleared here, so the first result is reused.
     */
    private CommonBordersAndPadding metricsCache;

    protected NodeBase(StyleValue parent) {
        super(parent);
    }

    public FontSizeInfo getLeftPosition() {
        return getPropertyResolver().getProperty(205).asFontSize();
    }

    public FontSizeInfo getTopPosition() {
        return getPropertyResolver().getProperty(59).asFontSize();
    }

    /**
     * The asInt getters return a bare int, so no unit information survives, unlike the getters
     * that return FontSizeInfo.
     */
    public int getBorderWidth() {
        return getPropertyResolver().getProperty(189).asInt();
    }

    public FontSizeInfo getRightPosition() {
        return getPropertyResolver().getProperty(86).asFontSize();
    }

    public FontSizeInfo getBottomPosition() {
        return getPropertyResolver().getProperty(57).asFontSize();
    }

    public int getPaddingLeft() {
        return getPropertyResolver().getProperty(172).asInt();
    }

    public int getPaddingTop() {
        return getPropertyResolver().getProperty(135).asInt();
    }

    public int getPaddingRight() {
        return getPropertyResolver().getProperty(136).asInt();
    }

    /**
     * The two image getters use asLengthRange, the only getters that return a LengthRange.
     */
    public LengthRange getBackgroundImage() {
        return getPropertyResolver().getProperty(10).asLengthRange();
    }

    public LengthRange getListImage() {
        return getPropertyResolver().getProperty(96).asLengthRange();
    }

    public FontSizeInfo getMarginTop() {
        return getPropertyResolver().getProperty(112).asFontSize();
    }

    public int getMarginLeft() {
        return getPropertyResolver().getProperty(62).asInt();
    }

    public int getMarginRight() {
        return getPropertyResolver().getProperty(69).asInt();
    }

    public int getMarginBottom() {
        return getPropertyResolver().getProperty(49).asInt();
    }

    public FontSizeInfo getWidth() {
        return getPropertyResolver().getProperty(213).asFontSize();
    }

    public FontSizeInfo getHeight() {
        return getPropertyResolver().getProperty(212).asFontSize();
    }

    public int getMinWidth() {
        return getPropertyResolver().getProperty(39).asInt();
    }

    public int getMinHeight() {
        return getPropertyResolver().getProperty(40).asInt();
    }

    /**
     * Returns the cached Background2, constructing it from the resolver only when the field is
     * still null.
     */
    public Background2 getFontMetrics() {
        Background2 cache = this.styleCache;
        if (cache == null) {
            cache = new Background2(this.getPropertyResolver());
            this.styleCache = cache;
        }
        return cache;
    }

    /**
     * Ids 256 to 265 and 272 to 277 are not grouped by conversion: neighbouring ids use asInt,
     * asNumber or asFontSize, so check the converter before adding a getter near them.
     */
    public int getLineHeight() {
        return getPropertyResolver().getProperty(256).asInt();
    }

    public int getFontSize() {
        return getPropertyResolver().getProperty(257).asInt();
    }

    public int getFontWeight() {
        return getPropertyResolver().getProperty(258).asInt();
    }

    /**
     * getTop, getLeft, getRight and getBottom convert with asNumber rather than asFontSize, yet
     * they return the same FontSizeInfo type as the FontSizeInfo getters that use asFontSize.
     */
    public FontSizeInfo getTop() {
        return getPropertyResolver().getProperty(210).asNumber();
    }

    public FontSizeInfo getLeft() {
        return getPropertyResolver().getProperty(259).asNumber();
    }

    public FontSizeInfo getRight() {
        return getPropertyResolver().getProperty(260).asNumber();
    }

    public FontSizeInfo getBottom() {
        return getPropertyResolver().getProperty(261).asNumber();
    }

    public FontSizeInfo getZIndex() {
        return getPropertyResolver().getProperty(264).asFontSize();
    }

    public int getOpacity() {
        return getPropertyResolver().getProperty(262).asInt();
    }

    public int getTextIndent() {
        return getPropertyResolver().getProperty(263).asInt();
    }

    public int getLetterSpacing() {
        return getPropertyResolver().getProperty(265).asInt();
    }

    public FontSizeInfo getWordSpacing() {
        return getPropertyResolver().getProperty(272).asFontSize();
    }

    public FontSizeInfo getVerticalAlign() {
        return getPropertyResolver().getProperty(273).asFontSize();
    }

    public FontSizeInfo getBorderTop() {
        return getPropertyResolver().getProperty(274).asFontSize();
    }

    public FontSizeInfo getBorderRight() {
        return getPropertyResolver().getProperty(275).asFontSize();
    }

    public FontSizeInfo getBorderBottom() {
        return getPropertyResolver().getProperty(276).asFontSize();
    }

    public FontSizeInfo getBorderLeft() {
        return getPropertyResolver().getProperty(277).asFontSize();
    }

    public int getLineSpacing() {
        return getPropertyResolver().getProperty(236).asInt();
    }

    /**
     * Built with the static fromStyle factory, unlike getFontMetrics, which calls a constructor;
     * both are cached the same way.
     */
    public CommonBordersAndPadding getTextMetrics() {
        CommonBordersAndPadding cache = this.metricsCache;
        if (cache == null) {
            cache = CommonBordersAndPadding.fromStyle(this.getPropertyResolver());
            this.metricsCache = cache;
        }
        return cache;
    }

    /**
     * getFloat, getDisplay, getPosition, getVisibility, getOverflow and getWhiteSpace return the
     * raw int code from asInt; this class does not define what any code means.
     */
    public int getFloat() {
        return getPropertyResolver().getProperty(203).asInt();
    }

    public int getDisplay() {
        return getPropertyResolver().getProperty(111).asInt();
    }

    public int getPosition() {
        return getPropertyResolver().getProperty(202).asInt();
    }

    public int getVisibility() {
        return getPropertyResolver().getProperty(207).asInt();
    }

    /**
     * Another asNumber conversion that yields a FontSizeInfo, like the four getters from getTop to
     * getBottom.
     */
    public FontSizeInfo getClipRegion() {
        return getPropertyResolver().getProperty(238).asNumber();
    }

    public int getOverflow() {
        return getPropertyResolver().getProperty(61).asInt();
    }

    public int getWhiteSpace() {
        return getPropertyResolver().getProperty(234).asInt();
    }
}
