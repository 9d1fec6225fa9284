/*
 * Holds the state of one table at a given nesting depth: the current row format, row and cell
 * indexes, cells per row, and in-table and in-cell flags. Row formats are kept in a bucket list by
 * row index. startRow makes a fresh RowFormat, stores it and resets the cell index and the
 * last-row flag. getRow falls back to the current row for an index with no stored format. DEFAULT
 * is built by the private constructor, which starts no row, so its current row is null.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BucketList;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class TableState {
    static TableState DEFAULT = new TableState();
    private int tableDepth;
    private RowFormat currentRow;
    private int cellIndex;
    private boolean lastRow;
    private int rowIndex;
    private BucketList<RowFormat> rows = new BucketList<>();
    private boolean inTable;
    private int cellsPerRow;
    private Cell currentCell;
    private boolean inCell;

    /**
     * Starts at row 0 outside any table, so a new state already has a row format stored for index
     * 0.
     */
    TableState(int tableDepth) {
        ObjectUtil.ensureLoaded(TableStateStack.class);
        this.tableDepth = tableDepth;
        inTable = false;
        rowIndex = 0;
        startRow(rowIndex);
    }

    /**
     * rowIndex is not changed here; callers move it separately with setRowIndex.
     */
    final void startRow(int rowIndex) {
        currentRow = new RowFormat();
        rows.set(rowIndex, currentRow);
        cellIndex = 0;
        lastRow = false;
    }

    private TableState() {
        tableDepth = 0;
    }

    final RowFormat getCurrentRow() {
        return currentRow;
    }

    final RowFormat getRow(int rowIndex) {
        return rows.getOrDefault(rowIndex, currentRow);
    }

    final int getCellIndex() {
        return cellIndex;
    }

    final void setCellIndex(int cellIndex) {
        this.cellIndex = cellIndex;
    }

    final boolean isLastRow() {
        return lastRow;
    }

    final void setLastRow(boolean lastRow) {
        this.lastRow = lastRow;
    }

    final boolean isInTable() {
        return inTable;
    }

    final void setInTable(boolean inTable) {
        this.inTable = inTable;
    }

    final int getTableDepth() {
        return tableDepth;
    }

    final int getRowIndex() {
        return rowIndex;
    }

    final void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    final int getCellsPerRow() {
        return cellsPerRow;
    }

    final void setCellsPerRow(int cellsPerRow) {
        this.cellsPerRow = cellsPerRow;
    }

    final boolean isInCell() {
        return inCell;
    }

    final void setInCell(boolean inCell) {
        this.inCell = inCell;
    }

    final Cell getCurrentCell() {
        return currentCell;
    }

    final void setCurrentCell(Cell currentCell) {
        this.currentCell = currentCell;
    }
}
