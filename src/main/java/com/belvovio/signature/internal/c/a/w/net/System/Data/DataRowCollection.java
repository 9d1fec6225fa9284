/*
 * Holds one table's rows in order and hands inserts, removals and key lookups to
 * DataRowOperations, passing both the owning table and the backing list. An add from raw values
 * first builds a new row, filled by column position, and then takes the same add path as an
 * existing row.
 */
package com.belvovio.signature.internal.c.a.w.net.System.Data;

import java.util.ArrayList;
import java.util.Iterator;

public class DataRowCollection implements Iterable<DataRow> {
    /**
     * The list is handed to DataRowOperations, which changes it on add, insert and remove.
     */
    private final ArrayList<DataRow> rows = new ArrayList<DataRow>();
    private final DataTable table;

    DataRowCollection(DataTable table) {
        this.table = table;
    }

    public void add(DataRow row) throws ConstraintException, InvalidConstraintException {
        DataRowOperations.add(table, rows, row);
    }

    public void add(Object... values) throws ConstraintException, InvalidConstraintException {
        // Values go to columns by position; for example, three values for a three-column table
        // fill columns 0, 1 and 2. Any other count throws before a row is created.
        if (values.length != table.getColumnsCount()) {
            throw new IndexOutOfBoundsException(new StringBuilder("Table '").append(table.getTableName()).append("': values length (").
                    append(values.length).append(") should be equal to the DataTable columns count(").append(table.getColumnsCount()).append(")!").toString());
        }
        DataRow row = new DataRow(table);
        int i = 0;
        for (Object value : values) {
            row.set(i++, value);
        }
        DataRowOperations.add(table, rows, row);
    }

    public DataRow get(int index) {
        return rows.get(index);
    }

    public int getCount() {
        return rows.size();
    }

    public Iterator<DataRow> iterator() {
        return rows.iterator();
    }

    public void clear() {
        // The list is emptied directly here, not through DataRowOperations.
        rows.clear();
    }

    public void insertAt(DataRow row, int pos) throws ConstraintException, InvalidConstraintException {
        DataRowOperations.insert(table, rows, row, pos);
    }

    public void removeAt(int index) {
        DataRowOperations.removeAt(table, rows, index);
    }

    public DataRow find(String pkValue) {
        // A single string is wrapped as a one-column primary key value.
        return find(new Object[]{pkValue});
    }

    public DataRow find(Object[] keyValues) {
        // The number of key values must equal the number of primary key columns.
        if (table.getPrimaryKey() == null || table.getPrimaryKey().length != keyValues.length) {
            throw new IllegalArgumentException(new StringBuilder("Expecting ").append(table.getPrimaryKey().length).
                    append(" value(s) for the key being indexed, but received ").append(keyValues.length).append(" value(s).").toString());
        }
        return DataRowOperations.find(table, keyValues);
    }

    public DataRow get(Object[] pkValues) {
        // A null or empty key returns null instead of reaching DataRowOperations.
        if (pkValues == null || pkValues.length == 0) {
            return null;
        }
        return DataRowOperations.get(table, pkValues);
    }
}
