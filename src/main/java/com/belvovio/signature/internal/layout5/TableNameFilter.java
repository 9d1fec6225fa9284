/*
 * Hands out one MergeDataSource as a nested source, but only when the requested table name matches
 * its name ignoring case.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class TableNameFilter extends AbstractDataReader {
    TableNameFilter(MergeDataSource reader, boolean reusable) {
        table = reader;
        this.reusable = reusable;
    }

    @Override
    protected final MergeDataSource createNested(String tableName) throws Exception {

        if (!StringUtil2.equalsIgnoreCase(tableName, table.getTableName())) {
            return null;
        }

        // The first match returns the source unchanged; later matches return null unless reusable
        // is set, in which case the source is reset first.
        if (matched) {
            if (!reusable)
                return null;
            table.reset();
        } else {
            matched = true;
        }

        return table;
    }

    private boolean matched;

    private MergeDataSource table;

    private boolean reusable;
}
