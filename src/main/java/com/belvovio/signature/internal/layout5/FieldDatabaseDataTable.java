/*
 * Holds column names and a list of string rows. createFrom copies each column name by index, then
 * converts each DataRow in iteration order through FieldDatabaseDataRow.createFrom. The rows are
 * not checked against the number of columns.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.net.System.Data.DataRow;
import com.belvovio.signature.internal.c.a.w.net.System.Data.DataTable;

import java.util.ArrayList;
import java.util.Iterator;

public class FieldDatabaseDataTable {

    private String[] columnNames;

    /**
     * getRows returns this same list, and createFrom fills the table through that getter.
     */
    private ArrayList<FieldDatabaseDataRow> rows;

    public FieldDatabaseDataTable(String... columnNames) {
        this.columnNames = columnNames;
        this.rows = new ArrayList<>();
    }

    public String[] getColumnNames() {
        return this.columnNames;
    }

    public ArrayList<FieldDatabaseDataRow> getRows() {
        return this.rows;
    }

    public static FieldDatabaseDataTable createFrom(DataTable dataTable) {
        String[] columnNames = new String[dataTable.getColumns().getCount()];
        // The column count is read again on each pass. The names array was sized from that same
        // count.
        for (int i = 0; i < dataTable.getColumns().getCount(); i++) {
            columnNames[i] = dataTable.getColumns().get(i).getColumnName();
        }
        FieldDatabaseDataTable fdt = new FieldDatabaseDataTable(columnNames);
        Iterator<DataRow> it = dataTable.getRows().iterator();
        while (it.hasNext()) {
            DataRow row = it.next();
            fdt.getRows().add(FieldDatabaseDataRow.createFrom(row));
        }
        return fdt;
    }
}
