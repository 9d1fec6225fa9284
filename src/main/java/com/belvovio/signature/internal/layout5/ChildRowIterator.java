/*
 * Iterates over the child rows of one data row along a given relation, using the child table's
 * name for the view. The rows are fetched once in the constructor, and the base class's index
 * walks that array.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.net.System.Data.DataRelation;
import com.belvovio.signature.internal.c.a.w.net.System.Data.DataRow;

final class ChildRowIterator extends AbstractDataRowView {
    private DataRow[] childRows;

    ChildRowIterator(DataRow row, DataRelation relation) {
        super(relation.getChildTable().getTableName());
        this.childRows = row.getChildRows(relation);
    }

    @Override
    protected final boolean isAtEnd() {
        return this.getIndex() >= this.childRows.length;
    }

    @Override
    protected final DataRow getCurrentRow() {
        return this.childRows[this.getIndex()];
    }
}
