/*
 * Pairs a table with whether its caption goes above it, decided once from the style's caption-side
 * property.
 */
package com.belvovio.signature.internal.layout5;

final class CaptionInfo {
    private Document2 table;
    private boolean captionAbove;

    CaptionInfo(Document2 table, CssStyle style) {
        this.table = table;
        CssProperty property = style.getProperty("caption-side");
        // A missing caption-side, or any value other than bottom, puts the caption above.
        this.captionAbove = property == null || !property.getValue().sameAs(CssValue.bottom);
    }

    final Document2 getTable() {
        return this.table;
    }

    final boolean isCaptionAbove() {
        return this.captionAbove;
    }
}
