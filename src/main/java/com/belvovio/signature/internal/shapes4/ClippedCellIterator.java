/*
 * Shows an inner cell iterator as a full rowCount by columnCount grid: cells before clipRow come
 * from the inner iterator, and once it runs out, or a move lands at or past clipRow, the remaining
 * positions are walked row by row and read as an out-of-range error. The innerValid flag picks
 * which of these two modes next, moveTo and getValue use.
 */
package com.belvovio.signature.internal.shapes4;

class ClippedCellIterator extends BoundedIterator {
    public ClippedCellIterator(CellIterator inner, int clipRow) {
        super(inner, clipRow);
    }

    @Override
    public CellIterator copy() {
        CellIterator parentCopy = inner.copy();
        if (parentCopy == null)
            return null;

        return new ClippedCellIterator(parentCopy, rowCount);
    }

    @Override
    public CellIterator copyWithState(CellContext context) {
        return new ClippedCellIterator(inner.copyWithState(context), rowCount);
    }

    @Override
    public boolean moveTo(int row, int column) {
        // If the inner iterator has no cell there, the walk restarts at column 0 of clipRow, so
        // moveTo returns true in every case.
        if (row < clipRow) {
            if (inner.moveTo(row, column)) {
                innerValid = true;
                this.row = inner.getRow();
                this.column = inner.getColumn();
            }
            else {
                innerValid = false;
                this.row = clipRow;
                this.column = 0;
            }
        }
        else {
            this.row = row;
            this.column = column;
            innerValid = false;
        }
        return true;
    }

    @Override
    public boolean next() {
        if (innerValid) {
            if (inner.next()) {
                row = inner.getRow();
                column = inner.getColumn();
            }
            else {
                innerValid = false;
                row = clipRow;
                column = 0;
            }
        }
        else {
            // advance along the row, wrapping to the start of the next row
            if (++column >= columnCount && (++row >= rowCount || (column = 0) < 0)) {
                // The (column = 0) < 0 test is always false and only resets column after a wrap:
                // with columnCount 3 and rowCount 6, row 4 column 2 steps to row 5 column 0, while
                // row 5 column 2 ends the walk.
                return false;
            }
        }

        return true;
    }

    @Override
    public CellValue getValue() {
        return innerValid ? inner.getValue() : ErrorValue.OUT_OF_RANGE;
    }

    @Override
    public CellValue getFirstValue() { return inner.getFirstValue(); }

    @Override
    public CellValue getLastValue() { return inner.getLastValue(); }

    @Override
    public boolean isContiguous() { return inner.isContiguous(); }

    @Override
    public int getFirstRow() {
        int firstRow = inner.getFirstRow();
        // A negative inner first row is taken as no inner cells, so the range begins at clipRow.
        return firstRow < 0 ? clipRow : firstRow;
    }

    @Override
    public int getLastRow() {
        return rowCount - 1;
    }

    @Override
    public int getFirstColumn() {
        return 0;
    }

    @Override
    public int getLastColumn() {
        return columnCount - 1;
    }

    @Override
    public int getFirstIndex() {
        int index = inner.getFirstIndex();
        // Same rule by linear index: clipRow 4 and columnCount 3 give 12.
        return index < 0 ? clipRow * columnCount : index;
    }

    @Override
    public int getLastIndex() {
        return rowCount * columnCount - 1;
    }
}
