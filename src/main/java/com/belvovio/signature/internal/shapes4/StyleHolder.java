/*
 * Pairs a Style, built for the given worksheet collection, with a locked flag, and exposes the
 * style's font.
 */
package com.belvovio.signature.internal.shapes4;

class StyleHolder {
    StyleHolder(WorksheetCollection worksheets) {
        style = new Style(worksheets);
    }

    Font getFont() {
        return style.getFont();
    }

    Style style;
    boolean locked;
}
