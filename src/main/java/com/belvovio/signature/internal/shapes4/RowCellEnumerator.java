/*
 * Enumerates the cells of one row through a ShapeCursor over the row's data and wraps each
 * position in a Cell only when asked. moveNext advances the cursor and drops the cached Cell, so
 * getCell and getCurrent build at most one Cell per position. close is passed on to the cursor.
 */
package com.belvovio.signature.internal.shapes4;

class RowCellEnumerator extends ValueExpression {
    private final Row row;
    private ShapeCursor cellIterator;
    private int columnIndex;
    private Cell currentCell;

    public RowCellEnumerator(final Row row) {
        // Passes -1 for both bounds, then false, 7, true and false, and the full constructor hands
        // all of these to ShapeCursor.
        this(row, -1, -1, false, 7, true, false);
    }

    public RowCellEnumerator(final Row row, final int row1, final int row2, final boolean b, final int n, final boolean b2, final boolean b3) {
        this.columnIndex = -1;
        this.row = row;
        this.cellIterator = new ShapeCursor(row.rowData, row1, row2, b, n, b2, b3);
    }

    @Override
    public boolean moveNext() {
        // Clearing the cache first means an old Cell is never returned, even when the cursor has
        // no further cell.
        this.currentCell = null;
        return this.cellIterator.moveNext();
    }

    @Override
    public Object getCurrent() {
        return this.getCell();
    }

    public Cell getCell() {
        // Built on the first call after moveNext from the cursor's index, value and direction;
        // later calls return the same object.
        if (this.currentCell == null) {
            this.currentCell = new Cell(this.row, this.cellIterator.getIndex(), this.cellIterator.getCurrent(), this.cellIterator.isDescending());
        }
        return this.currentCell;
    }

    @Override
    public void close() {
        this.cellIterator.close();
    }

    @Override
    public int getRowIndex() {
        return this.row.getIndex();
    }

    @Override
    public CellValue2 getCurrentValue() {
        return this.cellIterator.getCurrent();
    }

    @Override
    public MathType getValue() {
        return this.row.rowData;
    }
}
