/*
 * Holds the value of a CSS vertical-align declaration, taken either from a style or directly from
 * a given value. It is null when the style has no such declaration.
 */
package com.belvovio.signature.internal.layout5;

final class VerticalAlignHolder {
    private ItemSet verticalAlign;

    VerticalAlignHolder(CssStyle style) {
        Declaration property = style.getProperty("vertical-align");
        if (property != null) {
            this.verticalAlign = property.getValue();
        }

    }

    VerticalAlignHolder(ItemSet verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    final ItemSet getVerticalAlign() {
        return this.verticalAlign;
    }
}
