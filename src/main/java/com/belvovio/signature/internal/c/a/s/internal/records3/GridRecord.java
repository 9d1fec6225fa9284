/*
 * Stores row and column counts through setters only, with no range checks.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public class GridRecord extends SimpleRecord {
    private int rows;
    private int columns;

    public final void setRows(int value) {
        rows = value;
    }

    public final void setColumns(int value) {
        columns = value;
    }
}
