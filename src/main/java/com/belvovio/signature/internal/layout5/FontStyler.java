/*
 * Applies CSS font properties to a Font: size, family name, and, for the inherited style only,
 * strike-through and underline. When scaleSuperscript is set, sub- and superscript sizes are
 * enlarged. The inherited form also resets the font size to 12 first. The per-style form ends by
 * removing three run attributes from the font.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class FontStyler extends CssFontApplier {
    private boolean scaleSuperscript;
    private FontResolver fontFamilyKey;

    FontStyler(boolean scaleSuperscript, FontResolver fontFamilyKey) {
        this.scaleSuperscript = scaleSuperscript;
        this.fontFamilyKey = fontFamilyKey;
    }

    @Override
    protected final void applyInheritedStyle(Font font, StyleProperties styleProperties) {
        // The reset to 12 is done before applySize, so a style without font-size still ends at 12
        // rather than an earlier size.
        if (this.scaleSuperscript) {
            font.setSize(12.0d);
            font.setSizeBi(12.0d);
        }
        applySize(font, styleProperties.getCurrentStyle());
        applyFontName(font, styleProperties.getCurrentStyle());
        applyDecoration(font, styleProperties.getCurrentFloat());
    }

    @Override
    protected final void applyInheritedStyleAt(Font font, int i, CssStyle cssStyle) {
        applySize(font, cssStyle);
        applyFontName(font, cssStyle);
        // This removal runs after size and name, so those values are kept while the listed run
        // attributes are dropped.
        clearRunAttributes(font);
    }

    private void applySize(Font font, CssStyle cssStyle) {
        boolean changed = false;
        CssProperty fontSize = cssStyle.getProperty("font-size");
        if (fontSize != null) {
            changed = true;
        }
        // A default of 12 is written only if scaling later marks the size changed. With no
        // font-size and vertical-align sub, the font gets 18.
        double singleFontSize = fontSize != null ? CssLength.singleFontSize(fontSize.getValue()) : 12.0d;
        if (MathUtils.isNaN(singleFontSize)) {
            // An unreadable size leaves the font untouched, even when the text is sub- or
            // superscript.
            return;
        }
        // Sub- and superscript text is enlarged by half when scaling is enabled.
        if (this.scaleSuperscript) {
            CssProperty verticalAlign = cssStyle.getProperty("vertical-align");
            if (verticalAlign != null && (verticalAlign.getValue().containsOnly(CssValue.sub) || verticalAlign.getValue().containsOnly(CssValue.superScript))) {
                singleFontSize *= 1.5d;
                changed = true;
            }
        }
        if (changed) {
            font.setSize(singleFontSize);
            font.setSizeBi(singleFontSize);
        }
    }

    private void applyFontName(Font font, CssStyle cssStyle) {
        // The -aw-font-family keyword overrides the ordinary font-family lookup.
        String keywordProperty = cssStyle.getKeywordProperty("-aw-font-family");
        if (StringUtil2.isNotEmpty(keywordProperty)) {
            font.setName(keywordProperty);
            return;
        }
        String fontFamily = cssStyle.getFontFamily(this.fontFamilyKey);
        if (StringUtil2.isNotEmpty(fontFamily)) {
            font.setName(fontFamily);
        }
    }

    private static void applyDecoration(Font font, DecorationState decorationState) {
        // A border value of 1 on the decoration state turns on strike-through.
        if (decorationState.getBorder() == 1) {
            font.setStrikeThrough(true);
        }
        if (decorationState.getTextDecoration() == 1) {
            font.setUnderline(1);
            // The underline color is set only when underlining applies and a color is present.
            if (decorationState.getColor() != null) {
                font.zz37(decorationState.getColor());
            }
        }
    }

    private static void clearRunAttributes(Font font) {
        font.zzYzk().removeRunAttr(140);
        font.zzYzk().removeRunAttr(450);
        font.zzYzk().removeRunAttr(80);
    }
}
