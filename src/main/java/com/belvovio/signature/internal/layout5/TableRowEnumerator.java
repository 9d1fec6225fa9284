/*
 * Supplies rows to the row-view base class from a DataTable and takes the view name from the
 * table.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.net.System.Data.DataRow;
import com.belvovio.signature.internal.c.a.w.net.System.Data.DataTable;

//
// Reads the rows of a DataTable by index.
//
final class TableRowEnumerator extends AbstractDataRowView {
    private DataTable table;

    TableRowEnumerator(DataTable table) {
        super(table.getTableName());

        this.table = table;
    }

    @Override
    protected final boolean isAtEnd() {
        // The row count is read on every call rather than stored; the view is at its end once the
        // index reaches or passes it.
        return this.getIndex() >= this.table.getRows().getCount();
    }

    @Override
    protected final DataRow getCurrentRow() {
        return this.table.getRows().get(this.getIndex());
    }
}
