/*
 * Holds row and column counts as ints and row and column spans as shorts, for a record built with
 * a parent RecordBase.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class DimensionRecord extends RecordBase {
    private int rows;
    private int columns;
    /**
     * The spans are stored independently of the counts, and nothing here checks that a span fits
     * within the rows or columns.
     */
    private short rowSpan;
    private short colSpan;

    public DimensionRecord(RecordBase parent) {
        super(parent);
    }

    public final int getRows() {
        return rows;
    }

    public final void setRows(int value) {
        rows = value;
    }

    public final int getColumns() {
        return columns;
    }

    public final void setColumns(int value) {
        columns = value;
    }

    public final short getRowSpan() {
        return rowSpan;
    }

    public final void setRowSpan(short value) {
        rowSpan = value;
    }

    public final short getColSpan() {
        return colSpan;
    }

    public final void setColSpan(short value) {
        colSpan = value;
    }
}
