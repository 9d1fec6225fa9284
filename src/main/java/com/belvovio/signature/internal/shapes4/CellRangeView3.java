/*
 * Base for views that widen an inner iterator to this.planes columns. Cells at or past this.rows
 * report NOT_AVAILABLE, and flat indexes use planes as the row stride. innerRow and innerColumn
 * hold the inner iterator's last reported cell for subclasses.
 */
package com.belvovio.signature.internal.shapes4;

abstract class CellRangeView3 extends MatrixBase {
    protected int innerRow;
    protected int innerColumn;

    public CellRangeView3(CellIterator cellIterator, int planes) {
        super(cellIterator, planes, false);
    }

    @Override
    public CellValue getValue(int row, int column) {
        return column < this.rows ? this.inner.getValue(row, column) : ErrorValue.NOT_AVAILABLE;
    }

    @Override
    public boolean moveToIndex(int index) {
        int width = this.planes;
        // Splits the flat index by the padded width, e.g. width 3 and index 7 → row 2, column 1.
        return moveTo(index / width, index % width);
    }

    @Override
    public int getHeight() {
        return this.columns;
    }

    @Override
    public int getWidth() {
        return this.planes;
    }

    @Override
    public int getCurrentIndex() {
        return (this.position * this.planes) + this.lastIndex;
    }

    @Override
    public CellIterator getRow(int row) {
        return IteratorPadding.pad(this.inner.getRow(row), this.planes);
    }

    /**
     * Picks one of three cases by how the range meets this.rows. A range wholly outside gives an
     * empty NOT_AVAILABLE iterator, a range wholly inside is delegated, and a straddling range
     * reads the inner part and pads it: rows 3, column 1 and count 4 read 2 cells and pad them to
     * 4.
     */
    @Override
    public CellIterator getRowRange(int row, int column, int count, int sourceId) {
        return column >= this.rows ? new EmptyCellIterator(ErrorValue.NOT_AVAILABLE, sourceId, 1, count) : column + count <= this.rows ? this.inner.getRowRange(row, column, count, sourceId) : IteratorPadding.pad(this.inner.getRowRange(row, column, this.rows - column, sourceId), count);
    }

    @Override
    public CellIterator getColumn(int column) {
        // Columns past the inner data become a NOT_AVAILABLE column this.columns cells high.
        return column < this.rows ? this.inner.getColumn(column) : new EmptyCellIterator(ErrorValue.NOT_AVAILABLE, this.inner.getSourceId(), this.columns, 1);
    }

    @Override
    public CellIterator getColumnRange(int column, int row, int count, int sourceId) {
        return column < this.rows ? this.inner.getColumnRange(column, row, count, sourceId) : new EmptyCellIterator(ErrorValue.NOT_AVAILABLE, sourceId, count, 1);
    }
}
