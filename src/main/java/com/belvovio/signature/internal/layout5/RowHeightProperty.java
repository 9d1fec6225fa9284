/*
 * Defines the table-row "height" property, defaulting to auto. It accepts a value when any one of
 * three conditions passes, one of them being the single value auto. When a row is visited, a
 * resolved length becomes the row's height.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtils;

final class RowHeightProperty extends AbstractValueFilter {
    RowHeightProperty() {
        super(
                "height",
                false,
                CssValue.auto,
                PropertyConditions.anyOf(
                        PropertyConditions.nonNegative,
                        PropertyConditions.nonNegativeType5,
                        PropertyConditions.single(CssValue.auto)
                )
        );
    }

    @Override
    final void visitRow(final ItemSet itemSet, final Row row) {
        itemSet.getCount();
        final double singleFontSize;
        // CssLength.singleFontSize signals "no length" with the most negative double, so the row
        // height is only set when a real length came back.
        if (!MathUtils.isEqual(singleFontSize = CssLength.singleFontSize(itemSet), -1.7976931348623157E308)) {
            row.getRowFormat().setHeight(singleFontSize);
            row.getRowFormat().setHeightRule(0);
        }
    }
}
