/*
 * Reads one border's style, width and color from a CssStyle and turns them into numbers for a
 * Border or a Stroke. Static loaders map a side index to CSS and -aw- property names and call
 * loadBorder, which fills in defaults for a missing width or color and lets applyValues resolve
 * the keywords on a fresh instance; a missing style property yields the shared defaultBorder
 * instead. The static block builds the keyword-to-code map and the keyword table that
 * applyToStroke and styleCode index into, and compareStyle ranks two loaded borders.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.ValueCodeMap;

final class BorderInfo2 {
    /**
     * Line-style code taken from styleIndexMap; 0 means no line is drawn.
     */
    private int lineStyle = 0;
    /**
     * Width handed to a Border; normalizeWidth may divide it by the style's width factor.
     */
    private double lineWidth = 0.0;
    /**
     * Resolved width before any normalization; compareStyle and applyToStroke use this one.
     */
    private double baseWidth = 0.0;
    /**
     * Resolved from the value loadBorder passes as distance, which is the plain CSS width.
     */
    private double distance;
    private Color2 color = Color2.DEFAULT;
    /**
     * Set only for the hidden keyword; it ranks above every other border in compareStyle and
     * switches a stroke off.
     */
    private boolean noBorder = false;
    /**
     * Lowercased style keyword, or "none" when no line code was found; applyToStroke and styleCode
     * look it up in borderStyleNames.
     */
    private String styleName = "";
    /**
     * Stays true when a value is not a single item or when a line is dropped for zero width, so
     * callers can tell an unset border from an explicit none.
     */
    private boolean unspecified = true;
    /**
     * Shared instance left at the field defaults, so it is unspecified and has no line; several
     * paths return this same object.
     */
    private static BorderInfo2 defaultBorder;
    /**
     * Maps style keywords to line-style codes; a keyword absent here resolves to 0.
     */
    private static ValueCodeMap<CssValue> styleIndexMap;

    private BorderInfo2() {

    }

    /**
     * Side index 0 is bottom, 1 left, 2 right and 3 top; a zero-width side loses its line, and
     * invert swaps the inset and outset codes.
     */
    static BorderInfo2 loadSide(CssStyle style, int borderIndex, boolean invert) {

        return loadSideWith(style, borderIndex, false, invert);
    }

    /**
     * Same lookup without inversion, except that a side with a style and zero width keeps its
     * line.
     */
    static BorderInfo2 loadSideChecked(CssStyle style, int borderIndex) {

        return loadSideWith(style, borderIndex, true, false);
    }

    /**
     * Returns the top side only when all four sides were set and share one line-style code, and
     * the default otherwise. Example: four solid sides give top; a dotted top with solid others,
     * or any side whose style property is missing, gives the default.
     */
    static BorderInfo2 resolveStrongest(CssStyle style) {
        final BorderInfo2 left = loadSideWith(style, 1, false, false);
        final BorderInfo2 right = loadSideWith(style, 2, false, false);
        final BorderInfo2 top = loadSideWith(style, 3, false, false);
        final BorderInfo2 bottom = loadSideWith(style, 0, false, false);
        final boolean allSpecified = !left.unspecified && !right.unspecified && !top.unspecified && !bottom.unspecified;
        if (!allSpecified) {
            return BorderInfo2.defaultBorder;
        }
        final boolean sameAll = left.lineStyle == top.lineStyle && right.lineStyle == top.lineStyle && bottom.lineStyle == top.lineStyle;
        if (sameAll) {
            return top;
        }
        return BorderInfo2.defaultBorder;

    }

    /**
     * Index 5 reads the inside vertical properties and 4 the inside horizontal ones; any other
     * index returns null. With no -aw- names the plain width serves as both width and distance and
     * is normalized.
     */
    static BorderInfo2 loadInsideBorder(CssStyle style, int borderIndex) {
        String[] borders = null;
        switch (borderIndex) {
            case 5: {
                borders = new String[]{"-aw-border-insidev-style", "-aw-border-insidev-width", "-aw-border-insidev-color"};
                break;
            }
            case 4: {
                borders = new String[]{"-aw-border-insideh-style", "-aw-border-insideh-width", "-aw-border-insideh-color"};
                break;
            }
            default: {
                return null;
            }
        }
        return loadBorder(style, borders[0], borders[1], borders[2], null, null, false, false);
    }

    static BorderInfo2 getDefault() {

        return BorderInfo2.defaultBorder;
    }

    /**
     * Ranks this border against other: hidden beats everything, then any line beats no line, then
     * the larger baseWidth, then the styleCode rank of the keyword. Example: solid and double both
     * 3.0 wide have codes 1 and 3, so the ranks 9 and 10 decide via compare(9, 10). Keywords
     * sharing a code, such as solid and single, count as equal.
     */
    final int compareStyle(BorderInfo2 other) {
        if (this.noBorder && !other.noBorder) {
            return 1;
        }
        if (this.noBorder && other.noBorder) {
            return 0;
        }
        if (!this.noBorder && other.noBorder) {
            return -1;
        }
        if (!this.hasNoStyle() && other.hasNoStyle()) {
            return 1;
        }
        if (this.hasNoStyle() && other.hasNoStyle()) {
            return 0;
        }
        if (this.hasNoStyle() && !other.hasNoStyle()) {
            return -1;
        }
        if (this.baseWidth > other.baseWidth) {
            return 1;
        }
        if (this.baseWidth < other.baseWidth) {
            return -1;
        }
        // A keyword outside borderStyleNames has rank 0, below every listed keyword.
        if (this.lineStyle != other.lineStyle) {
            final int thisStyle = styleCode(this.styleName);
            final int otherStyle = styleCode(other.styleName);
            if (thisStyle != otherStyle) {
                return ObjectUtil.compare(thisStyle, otherStyle);
            }
        }
        return 0;
    }

    /**
     * Passes the possibly normalized lineWidth, unlike applyToStroke, which uses baseWidth.
     */
    final void applyToBorder(Border border) {
        border.setLineStyleRaw(this.lineStyle);
        border.setLineWidthLenient(this.lineWidth);
        border.setColorInfo(this.color);
    }

    /**
     * Only the eight keywords in borderStyleNames draw a stroke: double sets line style 1, dashed
     * dash style 1, dotted dash style 2, and the rest stay plain; "none" and every other name
     * switch the stroke off.
     */
    final void applyToStroke(Stroke stroke) {
        if (this.noBorder) {
            stroke.setOn(false);
            return;
        }
        int lineProp = 0;
        int dashProp = 0;
        // Indexes follow the table order: 0 solid, 1 groove, 2 ridge, 3 inset, 4 outset, 5 double,
        // 6 dotted, 7 dashed.
        switch (BorderInfo2.borderStyleNames.indexOf(this.styleName)) {
            case 0:
            case 3: {
                break;
            }
            case 1:
            case 4: {
                break;
            }
            case 2: {
                break;
            }
            case 7: {
                dashProp = 1;
                break;
            }
            case 6: {
                dashProp = 2;
                break;
            }
            case 5: {
                lineProp = 1;
                break;
            }
            default: {
                stroke.setOn(false);
                return;
            }
        }
        stroke.setLineStyle(lineProp);
        stroke.setDashStyle(dashProp);
        stroke.setOn(true);
        // Stroke weight uses the unnormalized width.
        stroke.setWeight(this.baseWidth);
        stroke.setForeColorValue(this.color);
        stroke.setJoinStyle(1);
    }

    /**
     * An index outside 0 to 3 returns null, not the default border.
     */
    private static BorderInfo2 loadSideWith(CssStyle style, int borderIndex, boolean zeroAllowed, boolean invert) {
        BorderInfo2 result = null;
        switch (borderIndex) {
            case 0: {
                result = loadBorder(style, "border-bottom-style", "border-bottom-width", "border-bottom-color", "-aw-border-bottom-style", "-aw-border-bottom-width", zeroAllowed, invert);
                break;
            }
            case 1: {
                result = loadBorder(style, "border-left-style", "border-left-width", "border-left-color", "-aw-border-left-style", "-aw-border-left-width", zeroAllowed, invert);
                break;
            }
            case 2: {
                result = loadBorder(style, "border-right-style", "border-right-width", "border-right-color", "-aw-border-right-style", "-aw-border-right-width", zeroAllowed, invert);
                break;
            }
            case 3: {
                result = loadBorder(style, "border-top-style", "border-top-width", "border-top-color", "-aw-border-top-style", "-aw-border-top-width", zeroAllowed, invert);
                break;
            }
        }
        return result;
    }

    /**
     * Turns a keyword into a rank: double 10, solid 9, dashed 8, dotted 7, ridge 6, outset 5,
     * groove 4, inset 3, anything else 0.
     */
    private static int styleCode(String name) {
        switch (BorderInfo2.borderStyleNames.indexOf(StringUtil.toLowerInvariant(name))) {
            case 1: {
                return 4;
            }
            case 4: {
                return 5;
            }
            case 3: {
                return 3;
            }
            case 6: {
                return 7;
            }
            case 2: {
                return 6;
            }
            case 7: {
                return 8;
            }
            case 0: {
                return 9;
            }
            case 5: {
                return 10;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * A missing style property yields the shared default; a missing width reads as medium and a
     * missing color as the default color. When the -aw- style exists it replaces the CSS style,
     * and null or blank -aw- names skip those lookups.
     */
    private static BorderInfo2 loadBorder(CssStyle style, String styleName, String widthName, String colorName, String insetStyleName, String insetWidthName, boolean zeroAllowed, boolean invert) {
        CssProperty styleProp = style.getProperty(styleName);
        if (styleProp == null) {
            return BorderInfo2.defaultBorder;
        }
        final CssProperty widthProp = style.getProperty(widthName);
        final CssProperty colorProp = style.getProperty(colorName);
        final CssProperty insetWidthProp = StringUtil2.hasText(insetWidthName) ? style.getProperty(insetWidthName) : null;
        final CssProperty insetStyleProp = StringUtil2.hasText(insetStyleName) ? style.getProperty(insetStyleName) : null;
        final ItemSet widthValue = (widthProp != null) ? widthProp.getValue() : new ItemSet(CssValue.medium);
        final ItemSet distanceValue = (insetWidthProp != null) ? insetWidthProp.getValue() : widthValue;
        final ItemSet styleValue = (insetStyleProp != null) ? insetStyleProp.getValue() : styleProp.getValue();
        final ItemSet colorValue = (colorProp != null) ? colorProp.getValue() : new ItemSet(new ColorValue(Color2.DEFAULT));
        final BorderInfo2 result = new BorderInfo2();
        // Argument order matters: the -aw- width, or the CSS width when that is absent, fills the
        // width parameter and the CSS width fills distance; width normalization runs only when
        // there is no -aw- width property.
        result.applyValues(styleValue, distanceValue, colorValue, widthValue, insetWidthProp == null, zeroAllowed, invert);
        return result;
    }

    /**
     * Leaves the instance unspecified unless style, width and color are each a single item. hidden
     * marks noBorder, none marks an explicit empty border, and any other keyword keeps its line
     * only when its code is nonzero and the width is nonzero or zeroAllowed is set.
     */
    private void applyValues(ItemSet styleValue, ItemSet widthValue, ItemSet colorValue, ItemSet distanceValue, boolean normalizeWidth, boolean zeroAllowed, boolean invert) {
        if (styleValue.getCount() != 1 || widthValue.getCount() != 1 || colorValue.getCount() != 1) {
            return;
        }
        if (styleValue.first().sameAs(CssValue.hidden)) {
            this.noBorder = true;
            this.unspecified = false;
            return;
        }
        if (styleValue.first().sameAs(CssValue.none)) {
            this.unspecified = false;
            return;
        }
        // Style and width are resolved before the check below because it reads lineStyle and
        // lineWidth.
        this.applyLineStyle(styleValue.first(), invert);
        this.applyWidth(widthValue.first());
        this.applyDistance(distanceValue.first());
        if (this.lineStyle != 0 && (!MathUtils.isZero(this.lineWidth) || zeroAllowed)) {
            if (normalizeWidth) {
                this.normalizeWidth();
            }
            this.unspecified = false;
            // Value type 2 is read as a ColorValue; a transparent keyword maps to the transparent
            // color, and anything else keeps the default color.
            if (colorValue.first().getValueType() == 2) {
                this.color = ((ColorValue) colorValue.first()).getColor();
            } else if (colorValue.first().sameAs(CssValue.transparent)) {
                this.color = Color2.TRANSPARENT;
            }
        } else {
            // Drops the line but leaves unspecified true, so a zero-width border counts as unset.
            this.lineStyle = 0;
            this.lineWidth = 0.0;
        }
    }

    private void applyWidth(CssValue width) {
        final double value = resolveWidth(width);
        this.baseWidth = value;
        this.lineWidth = value;
    }

    private void applyDistance(CssValue value) {
        this.distance = resolveWidth(value);
    }

    /**
     * Divides only when the style's width factor at base 1.0 exceeds 1.0; for example a factor of
     * 3.0 turns 4.5 into 1.5, while a factor of 1.0 or less leaves the width unchanged.
     */
    private void normalizeWidth() {
        final float styleWidth = Border.getStyleWidth(this.lineStyle, 1.0f);
        if (styleWidth > 1.0f) {
            this.lineWidth /= styleWidth;
        }
    }

    /**
     * An unmapped keyword becomes 0. invert swaps codes 27 and 26, the inset and outset entries,
     * while styleName keeps the original keyword.
     */
    private void applyLineStyle(CssValue value, boolean invert) {
        int newLineStyle = BorderInfo2.styleIndexMap.get(value);
        if (ValueCodeMap.isAbsent(newLineStyle)) {
            newLineStyle = 0;
        }
        this.lineStyle = newLineStyle;
        if (invert) {
            switch (this.lineStyle) {
                case 27: {
                    this.lineStyle = 26;
                    break;
                }
                case 26: {
                    this.lineStyle = 27;
                    break;
                }
            }
        }
        // The cast to CssClassSelector happens only for a nonzero code, that is for a keyword
        // mapped to a line in styleIndexMap.
        this.styleName = ((this.lineStyle != 0) ? StringUtil.toLowerInvariant(((CssClassSelector) value).getValue()) : "none");
    }

    final int getLineStyle() {
        return this.lineStyle;
    }

    final double getLineWidth() {
        return this.lineWidth;
    }

    final double getBaseWidth() {
        return this.baseWidth;
    }

    final double getDistance() {
        return this.distance;
    }

    final Color2 getColor() {
        return this.color;
    }

    private boolean hasNoStyle() {
        return this.lineStyle == 0;
    }

    final boolean isUnspecified() {
        return this.unspecified;
    }

    /**
     * True only for a set border that is not hidden and has a line code.
     */
    final boolean isVisible() {
        return !this.unspecified && !this.noBorder && !this.hasNoStyle();
    }

    /**
     * thin, medium and thick become 1.5, 3.0 and 4.5; any other value is read as a length, and one
     * that yields NaN becomes 0.
     */
    private static double resolveWidth(CssValue value) {
        double lenValue;
        final double result = value.sameAs(CssValue.thin) ? 1.5 : (value.sameAs(CssValue.medium) ? 3.0 : (value.sameAs(CssValue.thick) ? 4.5 : ((!MathUtils.isNaN(lenValue = CssLength.fontSizeOfValue(value))) ? lenValue : 0.0)));
        return result;
    }

    static {
        // The default instance is built first so the loaders can return it; several keyword pairs
        // share a code, such as dashed and dashSmallGap at 22, and solid and single at 1.
        BorderInfo2.defaultBorder = new BorderInfo2();
        (BorderInfo2.styleIndexMap = new ValueCodeMap<CssValue>()).put(CssValue.none, 0);
        BorderInfo2.styleIndexMap.put(CssValue.hidden, 0);
        BorderInfo2.styleIndexMap.put(CssValue.dotted, 6);
        BorderInfo2.styleIndexMap.put(CssValue.dashed, 22);
        BorderInfo2.styleIndexMap.put(CssValue.doubleLine, 3);
        BorderInfo2.styleIndexMap.put(CssValue.groove, 24);
        BorderInfo2.styleIndexMap.put(CssValue.ridge, 25);
        BorderInfo2.styleIndexMap.put(CssValue.solid, 1);
        BorderInfo2.styleIndexMap.put(CssValue.inset, 27);
        BorderInfo2.styleIndexMap.put(CssValue.outset, 26);
        BorderInfo2.styleIndexMap.put(CssValue.single, 1);
        // As a style keyword thick means code 2, separate from its width meaning in resolveWidth.
        BorderInfo2.styleIndexMap.put(CssValue.thick, 2);
        BorderInfo2.styleIndexMap.put(CssValue.hairline, 5);
        BorderInfo2.styleIndexMap.put(CssValue.dot, 6);
        BorderInfo2.styleIndexMap.put(CssValue.dashLargeGap, 7);
        BorderInfo2.styleIndexMap.put(CssValue.dotDash, 8);
        BorderInfo2.styleIndexMap.put(CssValue.dotDotDash, 9);
        BorderInfo2.styleIndexMap.put(CssValue.triple, 10);
        BorderInfo2.styleIndexMap.put(CssValue.thinThickSmallGap, 11);
        BorderInfo2.styleIndexMap.put(CssValue.thickThinSmallGap, 12);
        BorderInfo2.styleIndexMap.put(CssValue.thinThickThinSmallGap, 13);
        BorderInfo2.styleIndexMap.put(CssValue.thinThickMediumGap, 14);
        BorderInfo2.styleIndexMap.put(CssValue.thickThinMediumGap, 15);
        BorderInfo2.styleIndexMap.put(CssValue.thinThickThinMediumGap, 16);
        BorderInfo2.styleIndexMap.put(CssValue.thinThickLargeGap, 17);
        BorderInfo2.styleIndexMap.put(CssValue.thickThinLargeGap, 18);
        BorderInfo2.styleIndexMap.put(CssValue.thinThickThinLargeGap, 19);
        BorderInfo2.styleIndexMap.put(CssValue.wave, 20);
        BorderInfo2.styleIndexMap.put(CssValue.doubleWave, 21);
        BorderInfo2.styleIndexMap.put(CssValue.dashSmallGap, 22);
        BorderInfo2.styleIndexMap.put(CssValue.dashDotStroker, 23);
        BorderInfo2.styleIndexMap.put(CssValue.emboss3d, 24);
        BorderInfo2.styleIndexMap.put(CssValue.engrave3d, 25);
        borderStyleNames = new KeywordTable("solid", "groove", "ridge", "inset", "outset", "double", "dotted", "dashed");
    }

    /**
     * Order matters: applyToStroke and styleCode switch on the index of each keyword here.
     */
    private static final KeywordTable borderStyleNames;
}
