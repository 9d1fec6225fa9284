/*
 * Maps legacy HTML table-cell attributes to CSS entries for the cell styler. The two final
 * overrides cast the element to FlagsProvider and forward it to applyStyle, which each subclass
 * must supply, and to applyAdditional, which does nothing unless overridden. The static helpers
 * are shared by subclasses: applyAlignment turns the align keyword into a text-align entry, and
 * applyHeight and applyWidth copy numeric size attributes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

abstract class AlignmentCssRule extends TableCellStyler {
    /**
     * Keyword indexes drive the switch in applyAlignment: middle 0, center 1, absmiddle 2, left 3,
     * right 4, justify 5.
     */
    private static final KeywordTable ALIGN_KEYWORDS =
            new KeywordTable("middle", "center", "absmiddle", "left", "right", "justify");

    @Override
    protected final void applyExtra(XmlElementNode element, StyleCollection2 styles) {
        applyStyle((FlagsProvider) element, styles);
    }

    @Override
    protected final void applyDefaults(XmlElementNode element, StyleCollection2 styles) {
        applyAdditional((FlagsProvider) element, styles);
    }

    protected abstract void applyStyle(FlagsProvider flags, StyleCollection2 styles);

    protected void applyAdditional(FlagsProvider flags, StyleCollection2 styles) {
    }

    protected static void applyAlignment(XmlElementNode flags, StyleCollection2 styles, boolean outer) {
        String value = StringUtil.trim(flags.getAttributeValue("align", ""));

        // An empty or unknown value matches no case and leaves styles unchanged. absmiddle sets
        // plain center only when outer is true, while justify removes any earlier text-align.
        switch (ALIGN_KEYWORDS.indexOf(value)) {
            case 2:
                if (outer)
                    styles.setStyle(new NamedEntry("text-align", CssValue.center));
                break;
            case 5:
                styles.remove("text-align");
                break;
            case 0:
            case 1:
                styles.setStyle(new NamedEntry("text-align", CssValue.awCenter));
                break;
            case 3:
                styles.setStyle(new NamedEntry("text-align", CssValue.awLeft));
                break;
            case 4:
                styles.setStyle(new NamedEntry("text-align", CssValue.awRight));
                break;
        }

    }

    protected static void applyHeight(FlagsProvider element, StyleCollection2 styles) {
        CssValue value;
        if ((value = CssValue.parseNumber(element.getAttribute("height"))) != null) {
            styles.setStyle(new NamedEntry("height", value));
        }
    }

    protected static void applyWidth(FlagsProvider element, StyleCollection2 styles) {
        CssValue value;
        if ((value = CssValue.parseNumber(element.getAttribute("width"))) != null) {
            styles.setStyle(new NamedEntry("width", value));
        }
    }
}
