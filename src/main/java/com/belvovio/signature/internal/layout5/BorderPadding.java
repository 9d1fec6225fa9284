/*
 * Groups four BorderSpec sides built from one CssStyle and applies them side by side to a
 * BorderCollection. load calls copyStyleTo and save calls applyWidthTo on each side's matching
 * border. isVisible and hasContent summarize all four sides.
 */
package com.belvovio.signature.internal.layout5;

final class BorderPadding {
    BorderSpec paddingTop;
    BorderSpec paddingRight;
    BorderSpec paddingBottom;
    BorderSpec paddingLeft;

    /**
     * Each side gets the shared style, its own numeric code and its CSS property name; the codes
     * 3, 2, 0, 1 do not follow the top, right, bottom, left order.
     */
    BorderPadding(CssStyle cssStyle) {
        this.paddingTop = new BorderSpec(cssStyle, 3, "padding-top");
        this.paddingRight = new BorderSpec(cssStyle, 2, "padding-right");
        this.paddingBottom = new BorderSpec(cssStyle, 0, "padding-bottom");
        this.paddingLeft = new BorderSpec(cssStyle, 1, "padding-left");
    }

    final void load(BorderCollection collection) throws Exception {
        this.paddingTop.copyStyleTo(collection.getTop());
        this.paddingRight.copyStyleTo(collection.getRight());
        this.paddingBottom.copyStyleTo(collection.getBottom());
        this.paddingLeft.copyStyleTo(collection.getLeft());
    }

    final void save(BorderCollection collection) throws Exception {
        this.paddingTop.applyWidthTo(collection.getTop());
        this.paddingRight.applyWidthTo(collection.getRight());
        this.paddingBottom.applyWidthTo(collection.getBottom());
        this.paddingLeft.applyWidthTo(collection.getLeft());
    }

    final boolean isVisible() {
        return this.paddingTop.isVisible() || this.paddingRight.isVisible() || this.paddingBottom.isVisible() ||
                this.paddingLeft.isVisible();
    }

    /**
     * Also true when no side is visible but some side has a width, so invisible padding that has a
     * width still counts as content.
     */
    final boolean hasContent() {
        return this.isVisible() || this.paddingTop.hasWidth() || this.paddingRight.hasWidth()
                || this.paddingBottom.hasWidth() || this.paddingLeft.hasWidth();
    }
}
