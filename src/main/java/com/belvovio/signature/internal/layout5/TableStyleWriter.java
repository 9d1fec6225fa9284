/*
 * Turns an element's HTML attributes into CSS for a table row. It sets display to table-row,
 * inherits border colors and vertical alignment, collapses hidden rows, and hands alignment,
 * margins and colors to the base rule helpers. A height attribute becomes a height style when it
 * parses as a number or, failing that, as an integer. The enclosing table is reached by skipping
 * one thead, tbody or tfoot level, and its rules attribute can add row borders.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class TableStyleWriter extends AlignmentCssRule
{
    @Override
    protected final boolean shouldApplyExtra() {
        return false;
    }

    @Override
    protected final void applyStyle(final FlagsProvider element, final StyleCollection2 styles) {
        styles.setStyle(new NamedEntry("display", CssValue.tableRow));
        styles.setStyle(new NamedEntry("border-top-color", CssValue.inherit));
        styles.setStyle(new NamedEntry("border-right-color", CssValue.inherit));
        styles.setStyle(new NamedEntry("border-bottom-color", CssValue.inherit));
        styles.setStyle(new NamedEntry("border-left-color", CssValue.inherit));
        styles.setStyle(new NamedEntry("vertical-align", CssValue.inherit));
        String value;
        // Only the attribute's presence counts, so hidden="false" still collapses the row.
        if (element.getAttribute("hidden") != null) {
            styles.setStyle(new NamedEntry("visibility", CssValue.collapse));
        }
        applyAlignment(element, styles, true);
        applyMargins(element, styles);
        if (StringUtil2.hasText(value = element.getAttribute("height"))) {
            CssValue dimension = CssValue.parseNumber(value);
            // Integer parsing is tried only after number parsing fails, and a value that neither
            // accepts sets no height.
            if (dimension == null) {
                dimension = CssValue.parseInteger(value);
            }
            if (dimension != null) {
                styles.setStyle(new NamedEntry("height", dimension));
            }
        }
        applyColors(element, styles);
        XmlElementNode parent;
        // Only one grouping level is skipped, so a row under tbody under table still reaches the
        // table.
        if ((parent = element.getParentNode()) != null && ("thead".equals(parent.getPrefix()) || "tbody".equals(parent.getPrefix()) || "tfoot".equals(parent.getPrefix()))) {
            parent = parent.getParentNode();
        }
        if (parent != null && "table".equals(parent.getPrefix())) {
            // The same 1.0 width is used for the top and bottom borders.
            final UnitValue borderWidth = new UnitValue(1.0, 6);
            // Tables with rules="rows" draw a thin solid line above and below each row.
            if (StringUtil.equalsWith(parent.getAttributeValue("rules", ""), "rows", StringComparison.ORDINAL_IGNORE_CASE)) {
                styles.setStyle(new NamedEntry("border-top-width", borderWidth));
                styles.setStyle(new NamedEntry("border-bottom-width", borderWidth));
                styles.setStyle(new NamedEntry("border-top-style", CssValue.solid));
                styles.setStyle(new NamedEntry("border-bottom-style", CssValue.solid));
            }
        }
    }
}
