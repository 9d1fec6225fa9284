/*
 * Declares the page-break-inside CSS property with default auto and allowed values avoid and auto,
 * and applies it to table rows.
 */
package com.belvovio.signature.internal.layout5;

final class PageBreakInsideProperty extends AbstractValueFilter {
    PageBreakInsideProperty() {
        super("page-break-inside", false,
                CssValue.auto, CssValueSet.ofValues(CssValue.avoid, CssValue.auto));
    }

    @Override
    final void visitRow(ItemSet values, Row row) {
        CssValue value;
        values.getCount();
        // Only the first value is used: auto lets the row break across pages, and avoid keeps the
        // row on one page.
        value = values.first();

        // This value applies to a whole table row.
        row.getRowFormat().setAllowBreakAcrossPages(value.sameAs(CssValue.auto));
    }
}
