/*
 * Applies a numeric left-padding value to either a table or a cell format, taking it from the
 * first item of the supplied set. Both overrides parse the item the same way and write the value
 * only when parsing succeeds, so an unparsable item leaves the target's padding unchanged.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.ref.RefDouble;

final class LeftPaddingHandler extends NumericFunction {

    LeftPaddingHandler() {
        super("padding-left");
    }

    @Override
    final void applyToTable(ItemSet items, Table table) throws Exception {
        items.getCount();
        ItemValue value = items.first();
        RefDouble padding = new RefDouble(0.0D);
        boolean parsed = tryGetDouble(value, padding);
        double leftPadding = padding.get();
        if(parsed) {
            table.setLeftPadding(leftPadding);
        }

    }

    @Override
    final void visitCellFormat(ItemSet items, CellFormat format) {
        items.getCount();
        ItemValue value = items.first();
        RefDouble padding = new RefDouble(0.0D);
        boolean parsed = tryGetDouble(value, padding);
        double leftPadding = padding.get();
        if(parsed) {
            format.setLeftPadding(leftPadding);
        }

    }
}
