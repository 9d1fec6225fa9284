/*
 * Exposes a jagged two-dimensional array of CellValue objects as a CellSource, reading and
 * delegating straight to the array reference passed in. Rows may be null or of different lengths.
 * Counts are derived from the array on each call, and a null row reports zero columns and no row
 * view. Per-cell calls forward to the CellValue at that position.
 */
package com.belvovio.signature.internal.shapes4;

class MatrixRangeAdapter implements CellSource {
    private final CellValue[][] cells;

    public MatrixRangeAdapter(CellValue[][] args) {
        this.cells = args;
    }

    @Override
    public int getRowCount() {
        return this.cells.length;
    }

    @Override
    public int getMaxColumnCount() {
        // Null rows are skipped, and an array with no rows gives 0.
        int maxColumns = 0;
        for (CellValue[] row : this.cells) {
            if (row != null && row.length > maxColumns) {
                maxColumns = row.length;
            }
        }
        return maxColumns;
    }

    @Override
    public int getColumnCount(int row) {
        return this.cells[row] == null ? 0 : this.cells[row].length;
    }

    @Override
    public CellView getRow(int row) {
        return this.cells[row] == null ? null : new ElementArray(this.cells[row]);
    }

    @Override
    public int getRowKind(int row) {
        // Every row reports kind 4, whatever its contents.
        return 4;
    }

    @Override
    public boolean matches(CellSource other) {
        if (other instanceof MatrixRangeAdapter) {
            MatrixRangeAdapter adapt = (MatrixRangeAdapter) other;
            // Matching is by identity of the backing array, so two adapters over equal but
            // separate arrays do not match.
            if (adapt.cells == this.cells) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean matchesAt(int row, int column, CellValue value) {
        // The given value does the comparison. The row must be non-null and both indexes must lie
        // inside the array, because no bounds check is made here.
        return value.matches(this.cells[row][column]);
    }

    @Override
    public CellValue getCell(int row, int column) {
        return this.cells[row][column];
    }

    @Override
    public Object getCellValue(int row, int column, EvalContext args) {
        return this.cells[row][column].evaluate(args);
    }

    @Override
    public void appendCell(int row, int column, StringBuilder args, FormatOptions options) {
        this.cells[row][column].appendTo(args, options);
    }
}
