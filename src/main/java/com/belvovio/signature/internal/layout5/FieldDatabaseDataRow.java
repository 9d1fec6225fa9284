/*
 * Holds one data row as an array of strings. createFrom converts each item of a DataRow to text.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.net.System.Data.DBNull;
import com.belvovio.signature.internal.c.a.w.net.System.Data.DataRow;

public class FieldDatabaseDataRow {

    private String[] values;

    public FieldDatabaseDataRow(String... values) {
        // The array is stored and returned as the same reference, so changes made through
        // getValues show up in this row.
        this.values = values;
    }

    public String[] getValues() {
        return this.values;
    }

    public static FieldDatabaseDataRow createFrom(DataRow row) {
        String[] values = new String[row.getItemArray().length];
        for (int i = 0; i < row.getItemArray().length; i++) {
            Object item = row.getItemArray()[i];
            // Both null and DBNull.Value become "". Example: the items [5, null] become ["5", ""],
            // so an empty string cannot be told apart from a missing value.
            if (item == null || item == DBNull.Value) {
                values[i] = "";
            } else {
                values[i] = item.toString();
            }
        }
        return new FieldDatabaseDataRow(values);
    }
}
