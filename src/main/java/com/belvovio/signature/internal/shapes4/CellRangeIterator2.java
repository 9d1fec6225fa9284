/*
 * Presents a source iterator as a grid of rowCount by columnCount cells. Positions where the
 * source has a cell return that cell, and every other position returns ErrorValue.NOT_AVAILABLE.
 * seek and advance keep a cursor (row, column) and one source cell fetched ahead (sourceRow,
 * sourceColumn, hasSourceCell), and onSourceCell tells whether the cursor sits on that cell or in
 * padding. The source is followed in row-major order: a row is resumed only when the fetched
 * cell's row equals the cursor's row.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Iterates over cells in a rectangular range backed by a source iterator.
 */
class CellRangeIterator2 extends AbstractGrid {
    /**
     * Creates a new iterator over the specified cell range.
     *
     * @param source      source iterator for cell values
     * @param rowCount    number of rows
     * @param columnCount number of columns
     */
    public CellRangeIterator2(CellIterator source, int rowCount, int columnCount) {
        super(source, rowCount, columnCount);
    }

    @Override
    public CellIterator copy() {
        // A null copy from the source is passed on as null instead of being wrapped.
        CellIterator copy = source.copy();
        return copy == null ? null : new CellRangeIterator2(copy, rowCount, columnCount);
    }

    @Override
    public CellIterator copyWithContext(EvalContext overrides) {
        return new CellRangeIterator2(source.copyWithContext(overrides), rowCount, columnCount);
    }

    @Override
    public boolean seek(int row, int column) {
        // Rows at or beyond the source's row count are pure padding, so no source cell is held.
        if (row >= sourceRowCount) {
            onSourceCell = false;
            this.row = row;
            this.column = column;
            hasSourceCell = false;
        } else if (column >= sourceColumnCount) {
            onSourceCell = false;
            this.row = row;
            this.column = column;

            // The cursor is in this row's padding, so the first cell of the next source row is
            // fetched now; advance can resume on it after wrapping.
            row += 1;
            if (row < sourceRowCount) {
                if (source.seek(row, 0)) {
                    hasSourceCell = true;
                    sourceRow = source.currentRow();
                    sourceColumn = source.currentColumn();
                } else hasSourceCell = false;
            } else {
                hasSourceCell = false;
            }
        } else if (source.seek(row, column)) {
            hasSourceCell = true;
            sourceRow = source.currentRow();
            sourceColumn = source.currentColumn();

            // The source may land on a later row. Then the cursor stays on the requested row at
            // its first padding column, and the fetched cell is kept for later.
            if (sourceRow == row) {
                this.row = sourceRow;
                this.column = sourceColumn;
                onSourceCell = true;
            } else {
                this.row = row;
                this.column = sourceColumnCount;
                onSourceCell = false;
            }
        } else {
            this.hasSourceCell = false;
            onSourceCell = false;
            this.row = row;
            this.column = sourceColumnCount;
        }

        // Always true, since every position in the padded grid exists.
        return true;
    }

    @Override
    public boolean advance() {
        if (onSourceCell) {
            if (source.advance()) {
                sourceRow = source.currentRow();
                sourceColumn = source.currentColumn();

                // If the source stays on the same row, the cursor keeps following it. Otherwise
                // the new cell is held for later and the rest of this row is padding.
                if (sourceRow == row) {
                    column = source.currentColumn();
                } else {
                    onSourceCell = false;
                    column = sourceColumnCount;
                }
            } else {
                hasSourceCell = false;
                onSourceCell = false;
                column = sourceColumnCount;
            }
        } else {
            // Example with a 2 by 2 source inside a 3 by 3 grid: after (0,1) the source moves to
            // (1,0), so (0,2) is padding. Stepping past column 2 wraps to row 1, where the held
            // cell puts the cursor back on column 0.
            column++;
            if (column >= columnCount) {
                row++;
                if (row >= rowCount) return false;

                if (hasSourceCell && row == sourceRow) {
                    column = sourceColumn;
                    onSourceCell = true;
                } else {
                    // Rows with no held source cell start at sourceColumnCount, the first padding
                    // column.
                    column = sourceColumnCount;
                }
            }
        }

        return true;
    }

    @Override
    public CellValue getCurrentCell() {
        return onSourceCell ? source.getCurrentCell() : ErrorValue.NOT_AVAILABLE;
    }

    @Override
    public CellValue getFirstCell() {
        return source.getFirstCell();
    }

    @Override
    public CellValue getLastCell() {
        return source.getLastCell();
    }

    @Override
    public boolean isDone() {
        return source.isDone();
    }

    @Override
    public int getFirstRowIndex() {
        return 0;
    }

    @Override
    public int getLastRowIndex() {
        return rowCount - 1;
    }

    @Override
    public int getFirstColumnIndex() {
        int res = source.getFirstColumnIndex();
        // A negative index from the source is replaced by sourceColumnCount; getRowStartColumn
        // does the same.
        return res < 0 ? sourceColumnCount : res;
    }

    @Override
    public int getLastColumnIndex() {
        return columnCount - 1;
    }

    @Override
    public int getRowStartColumn() {
        int res = source.getRowStartColumn();
        return res < 0 ? sourceColumnCount : res;
    }


    @Override
    public int getCellCount() {
        // Counts the whole padded grid, e.g. 3 by 3 gives 9, not only the cells the source holds.
        return rowCount * columnCount;
    }
}
