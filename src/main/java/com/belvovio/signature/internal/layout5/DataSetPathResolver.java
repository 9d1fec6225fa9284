/*
 * Looks up the given path as a table name in the wrapped DataSet and returns a TableRowEnumerator
 * over that table, or null when no table matches.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.net.System.Data.DataSet;
import com.belvovio.signature.internal.c.a.w.net.System.Data.DataTable;

/**
 * Resolves MergeDataSource for a given DataSet.
 */
final class DataSetPathResolver implements PathResolver {
    private DataSet dataSet;

    DataSetPathResolver(DataSet ds) {
        dataSet = ds;
    }

    /**
     * Gets MergeDataSource for the given path.
     */
    @Override
    public final MergeDataSource resolve(String path) throws Exception {
        DataTable table = dataSet.getTables().get(path);
        if (table != null) {
            return new TableRowEnumerator(table);
        }

        // Null means the DataSet holds no table under this path.
        return null;
    }
}
