/*
 * Styles an element that takes no children as a table column group. A "hidden" attribute makes it
 * collapse. Under a parent with prefix "table" whose "rules" attribute equals "groups", ignoring
 * case, it also gets solid left and right borders of one shared width.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class TableStyleHandler extends AlignmentCssRule
{
    @Override
    protected final boolean allowsChildren() {
        return false;
    }
    
    @Override
    protected final void applyStyles(final FlagsProvider element, final StyleCollection2 styles) {
        styles.setStyle(new NamedEntry("display", CssValue.tableColumnGroup));
        if (element.getAttribute("hidden") != null) {
            styles.setStyle(new NamedEntry("visibility", CssValue.collapse));
        }
        final MarkupElement parent = element.getParentNode();
        // A missing "rules" attribute reads as "", which never matches "groups", so no borders are
        // added.
        if (parent != null && "table".equals(parent.getPrefix()) && StringUtil.equals(parent.getAttributeValue("rules", ""), "groups", StringComparison.ORDINAL_IGNORE_CASE)) {
            // One value object is shared by both border widths, so the left and right widths are
            // always equal.
            final UnitValue unit1px = new UnitValue(1.0, 6);
            styles.setStyle(new NamedEntry("border-right-width", unit1px));
            styles.setStyle(new NamedEntry("border-left-width", unit1px));
            styles.setStyle(new NamedEntry("border-right-style", CssValue.solid));
            styles.setStyle(new NamedEntry("border-left-style", CssValue.solid));
        }
    }
}
