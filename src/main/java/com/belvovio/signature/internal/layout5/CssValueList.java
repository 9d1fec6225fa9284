/*
 * Keeps CSS values through ItemSet, built from one value or a list, and writes them into a builder
 * separated by ", ", with no separator before the first value.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class CssValueList extends ItemSet {
    CssValueList(CssValue value) {
        super(value);
    }

    CssValueList(ValueList list) {
        super(list);
    }

    @Override
    protected final void appendItems(StringBuilder builder) {
        for (int i = 0; i < this.getCount(); i++) {
            if (i != 0) ObjectUtil.append(builder, ", ");
            this.getValueAt(i).appendTo(builder);
        }
    }
}
