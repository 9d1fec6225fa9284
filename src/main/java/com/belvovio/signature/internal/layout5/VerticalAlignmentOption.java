/*
 * Registers the vertical-align property with baseline as its default. It accepts the listed
 * keywords or values of types 4 and 5, and writes keyword values onto a cell format. Only the
 * first value in the set is used.
 */
package com.belvovio.signature.internal.layout5;

// Applies the vertical-align value.
final class VerticalAlignmentOption extends AbstractValueFilter {
    VerticalAlignmentOption() {
        super("vertical-align", false, CssValue.baseline,
                PropertyConditions.anyOf(
                        PropertyConditions.ofValues(CssValue.baseline, CssValue.sub, CssValue.superScript,
                                CssValue.top, CssValue.textTop, CssValue.middle, CssValue.bottom, CssValue.textBottom),
                        PropertyConditions.valueType5,
                        PropertyConditions.valueType4));
    }

    @Override
    final void visitCellFormat(final ItemSet values, final CellFormat format) {
        values.getCount();
        final CssValue value = values.first();
        // Keyword values (type 0) map to format codes: baseline and bottom give 2, top gives 0,
        // center gives 1, and any other keyword falls back to 1. Types 4 and 5 leave the format
        // unchanged.
        switch (value.getValueType()) {
            case 0: {
                if (value.sameAs(CssValue.baseline)) {
                    format.setVerticalAlignment(2);
                    return;
                }
                if (value.sameAs(CssValue.top)) {
                    format.setVerticalAlignment(0);
                    return;
                }
                if (value.sameAs(CssValue.center)) {
                    format.setVerticalAlignment(1);
                    return;
                }
                if (value.sameAs(CssValue.bottom)) {
                    format.setVerticalAlignment(2);
                    return;
                }
                format.setVerticalAlignment(1);
                break;
            }
            case 4:
            case 5:
                break;
        }
    }
}
