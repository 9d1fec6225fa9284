/*
 * Shows one row of a wrapped CellIterator, the row numbered by sheetIndex, as a single-row view
 * with row count 1 and current row 0, while column queries pass through to the source. Navigation
 * forwards to the source at that row and succeeds only while the source still sits on it. The
 * started flag makes the first moveNext jump to column 0 instead of advancing. Sub-views return
 * this view or wrap the source's pieces again.
 */
package com.belvovio.signature.internal.shapes4;

class CellRangeView2 extends CellIteratorWrapper {
    private final int sheetIndex;
    /**
     * Stays false until the first moveNext; reset clears it, so iteration restarts at column 0.
     */
    private boolean started = false;

    CellRangeView2(CellIterator iterator, int sheetIndex) {
        super(iterator);
        this.sheetIndex = sheetIndex;
    }

    @Override
    protected CellIterator createView(CellIterator inner) {
        return new CellRangeView2(inner, this.sheetIndex);
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getColumnCount() {
        return source.getWidth();
    }

    @Override
    public int getCurrentRow() {
        return 0;
    }

    @Override
    public int getCurrentColumn() {
        return source.getColumnPosition();
    }

    @Override
    public int getFirstRow() {
        return 0;
    }

    @Override
    public int getRowStart() {
        return 0;
    }

    @Override
    public int getMaxColumn() {
        return source.getLastColumn();
    }

    @Override
    public int getMinColumn() {
        return source.getFirstColumn();
    }

    @Override
    public CellValue getValue(int rowIndex, int colIndex) {
        // rowIndex is ignored, so reads always come from the fixed row.
        return source.getValue(this.sheetIndex, colIndex);
    }

    @Override
    public boolean moveToColumn(int cellIndex) {
        return source.moveTo(this.sheetIndex, cellIndex)
                ? source.getCurrentRow() == this.sheetIndex
                : false;
    }

    @Override
    public boolean moveTo(int row, int cellIndex) {
        return moveToColumn(cellIndex);
    }

    @Override
    public void reset() {
        this.started = false;
        source.reset();
    }

    @Override
    public boolean moveNext() {
        if (this.started) {
            // When the source steps onto another row, this returns false even though the source
            // moved.
            return source.moveNext()
                    ? source.getCurrentRow() == this.sheetIndex
                    : false;
        } else {
            this.started = true;
            return source.moveTo(this.sheetIndex, 0) && source.getCurrentRow() == this.sheetIndex;
        }
    }

    @Override
    public CellValue getCurrent() {
        return source.getCurrent();
    }

    @Override
    public CellIterator getRowView(int i) {
        return this;
    }

    @Override
    public CellIterator getRange(int rowStart, int colStart, int rowEnd, int colEnd) {
        // A range spanning every column is this view itself; narrower ones wrap the source
        // sub-range built from the first three bounds.
        if (colStart == 0 && colEnd == source.getWidth()) {
            return this;
        } else {
            return new CellRangeView2(source.getSubRange(rowStart, colStart, rowEnd), this.sheetIndex);
        }
    }

    @Override
    public CellIterator getCellView(int i) {
        return new SinglePointPath(source.getValue(this.sheetIndex, i), source.getOwner());
    }

    @Override
    public CellIterator getCellRange(int column, int startRow, int endRow, int endColumn) {
        return new SinglePointPath(source.getValue(this.sheetIndex, column), source.getOwner());
    }
}
