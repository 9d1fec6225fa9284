package com.belvovio.signature.internal.shapes4;

/**
 * Collects the formatting attributes of a cell style, and matches decides whether two keys
 * describe the same style.
 */
class StyleKey {
    int fontIndex;
    boolean isBold;
    FillInfo fillKey;
    BorderInfo borderKey;
    int numFormat;
    int alignment;
    int verticalAlign;
    int indent;
    int rotation;
    int orderIndex;
    boolean wrapText;
    boolean shrinkToFit;
    boolean locked;
    boolean hidden;
    boolean justifyLast;
    boolean underline;
    boolean strike;
    Style style = null;
    ColumnRange range = null;
    boolean customized = false;

    /**
     * Starts with fontIndex and orderIndex at -1 and every other attribute cleared.
     */
    StyleKey() {
        this.fontIndex = -1;
        this.isBold = false;
        this.fillKey = null;
        this.borderKey = null;
        this.numFormat = 0;
        this.alignment = 0;
        this.verticalAlign = 0;
        this.indent = 0;
        this.rotation = 0;
        this.orderIndex = -1;
        this.shrinkToFit = false;
        this.locked = false;
        this.hidden = false;
        this.justifyLast = false;
        this.underline = false;
        this.strike = false;
    }

    /**
     * Only number format, alignment, vertical alignment, indent, rotation, fill and border take
     * part in the comparison; font, bold, wrap, protection and the other flags do not affect the
     * result.
     */
    boolean matches(StyleKey key) {
        if (this.numFormat != key.numFormat || this.alignment != key.alignment || this.verticalAlign != key.verticalAlign || this.indent != key.indent || this.rotation != key.rotation) {
            return false;
        }
        // Fill and border count as equal when both are null, or when both are set and isSameAs
        // agrees; one null and one set never match.
        if (this.fillKey == null) {
            if (key.fillKey != null) {
                return false;
            }
        } else if (key.fillKey == null) {
            return false;
        } else {
            if (!this.fillKey.isSameAs(key.fillKey)) {
                return false;
            }
        }
        if (this.borderKey == null) {
            if (key.borderKey != null) {
                return false;
            }
        } else if (key.borderKey == null) {
            return false;
        } else {
            if (!this.borderKey.isSameAs(key.borderKey)) {
                return false;
            }
        }
        return true;
    }
}
