/*
 * Copies CSS-style properties onto a Font. applyStyles reads the style, border, vertical-align and
 * shading from a StyleProperties and also copies its three locale ids; applyStylesAt derives the
 * same parts from a single CssStyle. Both run a fixed order: plain CSS properties, border,
 * vertical alignment, shading, then the subclass hook. A property that is absent leaves the
 * matching Font setting untouched, and only the first value of each property is read.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtils;

abstract class CssFontApplier {
    CssFontApplier() {
    }

    /**
     * The subclass hook runs last, so anything it sets is applied after every property above.
     */
    final void applyStyles(Font target, StyleProperties styleProperties) throws Exception {
        applyCssProperties(target, styleProperties.getCurrentStyle());
        applyBorder(target, styleProperties.getCurrentWrap());
        applyVerticalAlign(target, styleProperties.getImageState());
        applyShading(target, new ShadingInfo(styleProperties.getPageState().getShading()));
        target.setLocaleId(styleProperties.getLocaleId());
        target.setLocaleIdBi(styleProperties.getLocaleIdBi());
        target.setLocaleIdFarEast(styleProperties.getLocaleIdFarEast());
        applyInheritedStyle(target, styleProperties);
    }

    /**
     * The index is not used here; it is only passed on to the subclass hook.
     */
    final void applyStylesAt(Font target, int index, CssStyle cssStyle) throws Exception {
        applyCssProperties(target, cssStyle);
        applyBorder(target, BorderInfo2.resolveStrongest(cssStyle));
        applyVerticalAlign(target, new VerticalAlignValue(cssStyle));
        applyShading(target, new ShadingInfo(cssStyle));
        applyInheritedStyleAt(target, index, cssStyle);
    }

    protected abstract void applyInheritedStyle(Font target, StyleProperties styleProperties) throws Exception;

    protected abstract void applyInheritedStyleAt(Font target, int index, CssStyle cssStyle) throws Exception;

    /**
     * applyHidden and applyHiddenVerticalAlign can each only set hidden to true, never clear it. A
     * font hidden by display:none stays hidden whatever vertical-align says, and the reverse also
     * holds.
     */
    private static void applyCssProperties(Font font, CssStyle cssStyle) {
        applyColor(font, cssStyle);
        applyHidden(font, cssStyle);
        applyItalic(font, cssStyle);
        applySmallCaps(font, cssStyle);
        applyBold(font, cssStyle);
        applySpacing(font, cssStyle);
        applyAllCaps(font, cssStyle);
        applyHiddenVerticalAlign(font, cssStyle);
    }

    /**
     * The keyword normal maps to zero spacing. Other values are converted through
     * CssLength.fontSizeOfValue, and a result that MathUtils reports as unset leaves the existing
     * spacing alone.
     */
    private static void applySpacing(Font font, CssStyle cssStyle) {
        CssProperty cssProperty = cssStyle.getProperty("letter-spacing");
        if (cssProperty == null) {
            return;
        }
        cssProperty.getValue().getCount();
        double d;
        CssValue value = cssProperty.getValue().getFirst();
        if (value.sameAs(CssValue.normal)) {
            d = 0.0d;
        } else {
            d = CssLength.fontSizeOfValue(value);
        }
        if (!MathUtils.isUnset(d)) {
            font.setSpacing(d);
        }
    }

    /**
     * Only a value of type 2 is read as a ColorValue; any other value type leaves the font colour
     * unchanged.
     */
    private static void applyColor(Font font, CssStyle cssStyle) {
        CssProperty cssProperty = cssStyle.getProperty("color");
        if (cssProperty == null) {
            return;
        }
        cssProperty.getValue().getCount();
        CssValue value = cssProperty.getValue().getFirst();
        if (value.getValueType() == 2) {
            font.setColorValue(((ColorValue) value).getColor());
        }
    }

    /**
     * An unspecified border is skipped so the font keeps its current border settings.
     */
    private static void applyBorder(Font font, BorderInfo2 resolvedBorder) {
        if (!resolvedBorder.isUnspecified()) {
            resolvedBorder.applyTo(font.getBorder());
        }
    }

    private static void applyHidden(Font font, CssStyle cssStyle) {
        CssProperty cssProperty = cssStyle.getProperty("display");
        if (cssProperty == null) {
            return;
        }
        cssProperty.getValue().getCount();
        if (cssProperty.getValue().getFirst().sameAs(CssValue.none)) {
            font.setHidden(true);
        }
    }

    private static void applySmallCaps(Font font, CssStyle cssStyle) {
        CssProperty cssProperty = cssStyle.getProperty("font-variant");
        if (cssProperty == null) {
            return;
        }
        cssProperty.getValue().getCount();
        // Any value other than small-caps sets the flag to false, so an explicit normal clears
        // small caps.
        font.setSmallCaps(cssProperty.getValue().getFirst().sameAs(CssValue.smallCaps));
    }

    private static void applyItalic(Font font, CssStyle cssStyle) {
        CssProperty cssProperty = cssStyle.getProperty("font-style");
        if (cssProperty == null) {
            return;
        }
        cssProperty.getValue().getCount();
        boolean sameAs = cssProperty.getValue().getFirst().sameAs(CssValue.italic);
        // The bidi italic flag always mirrors the plain italic flag.
        font.setItalic(sameAs);
        font.setItalicBi(font.getItalic());
    }

    private static void applyBold(Font font, CssStyle cssStyle) {
        CssProperty cssProperty = cssStyle.getProperty("font-weight");
        if (cssProperty == null) {
            return;
        }
        cssProperty.getValue().getCount();
        boolean z;
        CssValue value = cssProperty.getValue().getFirst();
        // Keywords bold and bolder give true, and every other keyword gives false. Numbers use a
        // 600 threshold, so 700 gives true and 400 gives false. Any other value type returns
        // without changing the font.
        switch (value.getValueType()) {
            case 0:
                z = value.sameAs(CssValue.bold) || value.sameAs(CssValue.bolder);
                break;
            case 3:
                z = value.getDoubleValue() >= 600.0d;
                break;
            default:
                return;
        }
        font.setBold(z);
        font.setBoldBi(z);
    }

    private static void applyAllCaps(Font font, CssStyle cssStyle) {
        CssProperty cssProperty = cssStyle.getProperty("text-transform");
        if (cssProperty == null) {
            return;
        }
        cssProperty.getValue().getCount();
        // Only uppercase turns all-caps on; any other value, such as none or lowercase, turns it
        // off.
        font.setAllCaps(cssProperty.getValue().getFirst().sameAs(CssValue.uppercase));
    }

    private static void applyHiddenVerticalAlign(Font font, CssStyle cssStyle) {
        CssProperty cssProperty = cssStyle.getProperty("vertical-align");
        if (cssProperty == null) {
            return;
        }
        cssProperty.getValue().getCount();
        CssValue value = cssProperty.getValue().getFirst();
        // These two keywords hide the text instead of shifting it.
        if (value.sameAs(CssValue.hidden) || value.sameAs(CssValue.collapse)) {
            font.setHidden(true);
        }
    }

    /**
     * Keywords map as follows: sub gives 2, super gives 1, baseline gives 0, and other keywords
     * are ignored. Any non-keyword value is converted to a length and stored as the font position,
     * unless the result is unset.
     */
    private static void applyVerticalAlign(Font font, VerticalAlignValue verticalAlignValue) {
        if (verticalAlignValue.getVerticalAlign() == null) {
            return;
        }
        verticalAlignValue.getVerticalAlign().getCount();
        CssValue first = verticalAlignValue.getVerticalAlign().getFirst();
        double d;
        switch (first.getValueType()) {
            case 0:
                if (first.sameAs(CssValue.sub)) {
                    font.setVerticalAlignment(2);
                    return;
                } else if (first.sameAs(CssValue.superScript)) {
                    font.setVerticalAlignment(1);
                    return;
                } else if (first.sameAs(CssValue.baseline)) {
                    font.setVerticalAlignment(0);
                    return;
                } else {
                    return;
                }
            default:
                d = CssLength.fontSizeOfValue(first);
                if (!MathUtils.isUnset(d)) {
                    font.setPosition(d);
                    return;
                }
                return;
        }
    }

    private static void applyShading(Font font, ShadingInfo shadingInfo) {
        // Runs without any check, so the shading info is applied even when the style defines no
        // shading.
        shadingInfo.applyTo(font.getShading());
    }
}
