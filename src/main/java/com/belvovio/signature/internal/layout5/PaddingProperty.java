/*
 * Applies one CSS-style padding declaration to a table cell format, choosing the side from the
 * property's own name. Only the first value of the declaration is read. If that value cannot be
 * read as a number, or the name is not one of the four known padding names, the format is left
 * unchanged.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.c.a.w.ref.RefDouble;

class PaddingProperty extends NumericFunction {
    
    private static final KeywordTable PADDING_NAMES = new KeywordTable("-aw-padding-top",  "-aw-padding-right", "-aw-padding-bottom", "-aw-padding-left");

    PaddingProperty(String name) {
        super(name);
    }

    @Override
    final void visitCellFormat(ItemSet collection, CellFormat format) {
        collection.getCount();
        CssValue value = collection.first();
        RefDouble paddingRef = new RefDouble(0.0);
        boolean val = tryGetDouble(value, paddingRef);
        double padding = paddingRef.get();
        if (val) {
            // The index follows PADDING_NAMES order: top, right, bottom, left.
            switch (PADDING_NAMES.indexOf(getName())) {
                case 0:
                    format.setTopPadding(padding);
                    return;
                case 1:
                    format.setRightPadding(padding);
                    return;
                case 2:
                    format.setBottomPadding(padding);
                    return;
                case 3:
                    format.setLeftPadding(padding);
                    return;
            }
        }
    }
}
