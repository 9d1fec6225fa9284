package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/**
 * Applies inline styles to table cells.
 */
abstract class TableCellStyler {

    /**
     * One table serves both attributes. Indices 0 to 3 are alignments and 4 to 5 are directions,
     * so each switch ignores the other range.
     */
    private static final KeywordTable alignmentKeywords = new KeywordTable("top", "middle", "bottom", "baseline", "ltr", "rtl");

    /**
     * Applies styles for the specified cell flag.
     *
     * @param cell    cell element
     * @param styles  target collection
     * @param flag    cell flag
     */
    final void applyStyles(XmlElementNode cell, StyleCollection2 styles, int flag) {
        // Order is direction, extra, defaults, then hidden, so the display style is set last.
        applyDirection(cell, styles);
        applyExtra(cell, styles);

        boolean shouldApplySpecific;
        // Defaults apply only when bit 0 of flag is clear: flag 2 applies them, flag 3 skips them.
        shouldApplySpecific = (flag & 1) == 0;
        if (shouldApplySpecific) {
            applyDefaults(cell, styles);
        }
        // Hidden handling runs unless a subclass makes shouldApplyExtra return false.
        if (shouldApplyExtra()) {
            applyHidden(cell, styles);
        }
    }

    /** Determines whether extra styles should be applied. */
    protected boolean shouldApplyExtra() {
        return true;
    }

    /**
     * Applies format-specific styles.
     *
     * @param cell    cell element
     * @param styles  target collection
     */
    protected abstract void applyExtra(XmlElementNode cell, StyleCollection2 styles);

    /**
     * Applies default properties.
     *
     * @param cell    cell element
     * @param styles  target collection
     */
    protected void applyDefaults(XmlElementNode cell, StyleCollection2 styles) {
    }

    /**
     * Applies background color from the {@code bgcolor} attribute.
     *
     * @param cellElement cell element
     * @param styleList   target collection
     */
    protected static void applyBackground(XmlElementNode cellElement, StyleCollection2 styleList) {
        CssValue color;
        // Only a non-null parse result sets a style, so an unparsable color adds nothing.
        if ((color = CssValue.parseColor(cellElement.getAttribute("bgcolor"))) != null) {
            styleList.setStyle(new NamedEntry("background-color", color));
        }
    }

    /**
     * Applies vertical alignment from the {@code valign} attribute.
     *
     * @param cellElement cell element
     * @param styleList   target collection
     */
    protected static void applyVAlign(XmlElementNode cellElement, StyleCollection2 styleList) {
        String option;
        // The value is normalized before lookup. Matches outside the first four keywords set
        // nothing.
        option = StringUtil.normalize(cellElement.getAttributeValue("valign", ""));
        switch (alignmentKeywords.indexOf(option)) {
            case 0:
                styleList.setStyle(new NamedEntry("vertical-align", CssValue.top));
                break;
            case 1:
                styleList.setStyle(new NamedEntry("vertical-align", CssValue.middle));
                break;
            case 2:
                styleList.setStyle(new NamedEntry("vertical-align", CssValue.bottom));
                break;
            case 3:
                styleList.setStyle(new NamedEntry("vertical-align", CssValue.baseline));
                break;
        }
    }

    /**
     * Applies text direction from the {@code dir} attribute.
     *
     * @param cellElement cell element
     * @param styleList   target collection
     */
    private static void applyDirection(XmlElementNode cellElement, StyleCollection2 styleList) {
        String metricInfo;
        metricInfo = StringUtil.normalize(cellElement.getAttributeValue("dir", ""));
        // Only ltr and rtl match. Both also set unicode-bidi to embed.
        switch (alignmentKeywords.indexOf(metricInfo)) {
            case 4:
                styleList.setStyle(new NamedEntry("direction", CssValue.ltr));
                styleList.setStyle(new NamedEntry("unicode-bidi", CssValue.embed));
                break;
            case 5:
                styleList.setStyle(new NamedEntry("direction", CssValue.rtl));
                styleList.setStyle(new NamedEntry("unicode-bidi", CssValue.embed));
                break;
        }
    }

    /**
     * Applies hidden state from the {@code hidden} attribute.
     *
     * @param cell   cell element
     * @param styles target collection
     */
    private static void applyHidden(XmlElementNode cell, StyleCollection2 styles) {
        // The attribute's presence alone, with any value, hides the cell.
        if (cell.getAttribute("hidden") != null) {
            styles.setStyle(new NamedEntry("display", CssValue.none));
        }
    }
}
