/*
 * Walks the cells of a row range, optionally limited to a column span, one cell per advance()
 * call. Rows come from the row storage's iterator, and for each row a cursor over its cell array
 * yields cell indexes; rows with no cursor or no cells are skipped. The current row, cell value
 * and Cell wrapper are built lazily and cleared on each step. When index tracking is on, each step
 * writes the previous cell's position back to the cursor, and flush() or leaving a row refreshes
 * the row iterator's size. Call advance() before reading current(), because construction positions
 * on a row without fetching a cell.
 */
package com.belvovio.signature.internal.shapes4;

class CellIterator3 extends ValueExpression {

    private final int flags;
    private final RowCollection rows;
    private final AbstractRowSource rowIterator;
    private final short firstColumn;
    private final short lastColumn;
    private final boolean useCell;
    /**
     * Shared value holder passed to every read; created only in optimized memory mode when caching
     * is requested.
     */
    private final CellValue2 cache;
    private final boolean trackIndex;
    private final boolean resetRow;
    private IntCursor cellIterator;
    private int cellIndex;
    private boolean exhausted;
    private CellValue2 cellValue;
    private AbstractBitArray currentArray;
    private Row currentRow;
    private Cell currentCell;
    private int cellRowIndex;

    CellIterator3(Cells cells, boolean useCache, int flags) {
        this(cells, -1, (short) -1, -1, (short) -1, useCache, flags, false);
    }

    CellIterator3(Cells cells, CellArea area, boolean useCache, int flags) {
        this(cells, area.StartRow, (short) area.StartColumn, area.EndRow, (short) area.EndColumn, useCache, flags, false);
    }

    CellIterator3(Cells cells, int startRow, short firstColumn, int endRow, short lastColumn, boolean useCache, int flags) {
        this(cells, startRow, firstColumn, endRow, lastColumn, useCache, flags, false);
    }

    /**
     * Bounds of -1, as passed by the shorter constructors, go to the storage iterator unchanged.
     * nextRow(false) runs before the final trackIndex is assigned; this works because a call with
     * false never reads trackIndex.
     */
    CellIterator3(Cells cells, int startRow, short firstColumn, int endRow, short lastColumn, boolean useCache, int flags, boolean trackIndex) {
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
        this.rows = cells.getRows();
        // Three modes: optimized with cache reads into one shared holder, optimized without cache
        // allocates a holder per read, and non-optimized passes a null holder to readValue.
        if (cells.getMemorySettings().isOptimized()) {
            if (useCache) {
                this.useCell = true;
                this.cache = new CellValue2();
            } else {
                this.useCell = false;
                this.cache = null;
            }
        } else {
            this.useCell = true;
            this.cache = null;
        }
        this.rowIterator = cells.getRows().storage.iterate(startRow, endRow, false);
        this.cellIndex = -1;
        // With no iterator there is nothing to walk, so the iterator is marked exhausted:
        // advance() returns false and flush() does nothing.
        if (this.rowIterator == null) {
            this.exhausted = true;
            this.resetRow = false;
            this.trackIndex = false;
            this.flags = flags;
        } else {
            this.nextRow(false);
            if (trackIndex) {
                this.trackIndex = true;
                this.cellRowIndex = -1;
                // Clears the lowest flag bit while indexes are tracked; for example flags 5 become
                // 4.
                this.flags = flags & -2;
                // Row refreshes are needed only when the iterator actually has rows.
                this.resetRow = !this.rowIterator.isEmpty();
            } else {
                this.resetRow = false;
                this.trackIndex = false;
                this.flags = flags;
            }
        }
    }

    public void flush() {
        if (this.exhausted) {
            return;
        }
        // Writes back the pending position of the last returned cell before the iterator's size is
        // refreshed from the current row's count.
        if (this.cellIndex > -1) {
            this.cellIterator.setPair(this.cellRowIndex, this.cellIndex);
        }
        this.rowIterator.refresh();
        this.rowIterator.setSize(this.currentArray.getCount(), this.rowIterator.getSize());
    }

    @Override
    public boolean advance() {
        if (this.exhausted) {
            return false;
        }
        // Stores the previous cell's position before moving on; on the first call both values are
        // still -1.
        if (this.trackIndex) {
            this.cellIterator.setPair(this.cellRowIndex, this.cellIndex);
        }
        // Drops cached objects so getCell() and getCellValue() rebuild them for the new index.
        this.currentCell = null;
        this.cellValue = null;
        this.cellIndex = this.cellIterator.getIndex();
        if (this.cellIndex > -1) {
            if (this.trackIndex) {
                this.cellRowIndex = this.currentArray.indexAt(this.cellIndex);
            }
            return true;
        }
        // The current row has no more cells, so the row cache is cleared and the next row is
        // searched, this time fetching its first cell index.
        this.currentRow = null;
        if (this.resetRow) {
            this.rowIterator.refresh();
            this.rowIterator.setSize(this.currentArray.getCount(), this.rowIterator.getSize());
        }
        this.nextRow(true);
        return !this.exhausted;
    }

    @Override
    public Object current() {
        return this.getCell();
    }

    @Override
    public void reset() {
        super.reset();
        // Restarts from the first row; when tracking, the size is reset to -1, -1 before
        // rewinding.
        if (this.rowIterator != null) {
            if (this.resetRow) {
                this.rowIterator.refresh();
                this.rowIterator.setSize(-1, -1);
            }
            this.rowIterator.rewind();
            this.exhausted = false;
            this.nextRow(false);
        }
    }

    /**
     * Moves to the next row that has a non-null cursor. With fetchIndex true the row must also
     * hold a cell in range, so rows whose cursor is empty are skipped and the first index is
     * recorded. With false the row is accepted without reading the cursor. Sets exhausted when
     * rows run out.
     */
    private void nextRow(boolean fetchIndex) {
        if (!this.rowIterator.moveNext()) {
            this.exhausted = true;
            return;
        }
        this.currentArray = this.rowIterator.getFormat();
        this.cellIterator = this.currentArray.createCursor(this.firstColumn, this.lastColumn, false);
        if (this.cellIterator != null) {
            if (!fetchIndex) {
                return;
            }
            this.cellIndex = this.cellIterator.getIndex();
            if (this.cellIndex > -1) {
                if (this.trackIndex) {
                    this.cellRowIndex = this.currentArray.indexAt(this.cellIndex);
                }
                return;
            }
        }
        while (this.rowIterator.moveNext()) {
            this.currentArray = this.rowIterator.getFormat();
            this.cellIterator = this.currentArray.createCursor(this.firstColumn, this.lastColumn, false);
            if (this.cellIterator != null) {
                if (fetchIndex) {
                    this.cellIndex = this.cellIterator.getIndex();
                    if (this.cellIndex > -1) {
                        if (this.trackIndex) {
                            this.cellRowIndex = this.currentArray.indexAt(this.cellIndex);
                        }
                        return;
                    }
                } else {
                    return;
                }
            }
        }
        this.exhausted = true;
    }

    @Override
    public AbstractBitArray getValue() {
        return this.currentArray;
    }

    @Override
    public int getCount() {
        return this.currentArray.getCount();
    }

    public Row getRow() {
        if (this.currentRow == null) {
            this.currentRow = rowIterator.getRow();
        }
        return this.currentRow;
    }

    public int getCellIndex() {
        return this.cellIndex;
    }

    @Override
    public CellValue2 getCellValue() {
        // Read at most once per cell; the choice between the shared holder and a fresh one follows
        // the mode chosen in the constructor.
        if (this.cellValue == null) {
            if (this.useCell) {
                this.cellValue = this.currentArray.readValue(this.cellIndex, this.cache, this.flags);
            } else {
                this.cellValue = this.currentArray.readValue(this.cellIndex, new CellValue2(), this.flags);
            }
        }
        return this.cellValue;
    }

    public Cell getCell() {
        if (this.currentCell == null) {
            // The last argument tells Cell whether its value is the shared cache object.
            this.currentCell = new Cell(this.getRow(), this.cellIndex, this.getCellValue(), this.cellValue == this.cache);
        }
        return this.currentCell;
    }
}
