/*
 * Walks a bounded grid over an inner CellIterator, keeping its own position and lastIndex as the
 * current row and column and advancing the inner iterator only while both stand on the same cell.
 * The ready flag means the inner iterator sits exactly on the current cell, so getCurrentValue
 * reads it; otherwise the inner missing value is returned. atStart, innerRow and innerColumn
 * remember where the inner iterator stopped, so reading resumes once the walk catches up. moveTo
 * or moveToIndex sets the start, and moveNext then steps column by column, wrapping at this.rows.
 */
package com.belvovio.signature.internal.shapes4;

class CellRangeIterator extends CellRangeView3 {
    public CellRangeIterator(CellIterator cellIterator, int planes) {
        super(cellIterator, planes);
    }

    /**
     * Returns null when the inner iterator cannot be copied, so callers must handle a null copy.
     */
    @Override
    public CellIterator copyIterator() {
        CellIterator copy = this.inner.copyIterator();
        if (copy == null) {
            return null;
        }
        return new CellRangeIterator(copy, this.planes);
    }

    @Override
    public CellIterator withContext(EvalContext evalContext) {
        return new CellRangeIterator(this.inner.withContext(evalContext), this.planes);
    }

    /**
     * Always returns true, even when the inner iterator cannot reach the cell. A column at or past
     * this.rows moves to column 0 of the next row: with rows 3, moveTo(2, 5) goes to (3, 0), and
     * ready stays false if that row is at or past this.columns.
     */
    @Override
    public boolean moveTo(int row, int column) {
        if (column < this.rows) {
            this.position = row;
            this.lastIndex = column;
            if (this.inner.moveTo(this.position, this.lastIndex)) {
                this.atStart = true;
                this.innerRow = this.inner.getCurrentRow();
                this.innerColumn = this.inner.getCurrentColumn();
                this.ready = this.innerRow == this.position && this.innerColumn == this.lastIndex;
            } else {
                this.atStart = false;
                this.ready = false;
            }
        } else {
            this.position = row + 1;
            this.lastIndex = 0;
            if (this.position >= this.columns || !this.inner.moveTo(this.position, 0)) {
                this.atStart = false;
                this.ready = false;
            } else {
                this.atStart = true;
                this.innerRow = this.inner.getCurrentRow();
                this.innerColumn = this.inner.getCurrentColumn();
                this.ready = this.innerRow == this.position && this.innerColumn == this.lastIndex;
            }
        }
        return true;
    }

    /**
     * Columns wrap at this.rows, and false is returned only when the row reaches this.columns. If
     * the inner iterator stopped ahead, say at (0, 2) while this stands at (0, 1), the step to (0,
     * 2) sets ready from the cached cell without moving the inner iterator.
     */
    @Override
    public boolean moveNext() {
        int next = this.lastIndex + 1;
        this.lastIndex = next;
        if (next >= this.rows) {
            this.position++;
            if (this.position >= this.columns) {
                return false;
            }
            this.lastIndex = 0;
        }
        if (this.ready) {
            if (this.inner.moveNext()) {
                this.innerRow = this.inner.getCurrentRow();
                this.innerColumn = this.inner.getCurrentColumn();
                if (this.innerColumn != this.lastIndex || this.innerRow != this.position) {
                    this.ready = false;
                }
            } else {
                this.atStart = false;
                this.ready = false;
            }
        } else if (this.atStart && this.innerColumn == this.lastIndex && this.innerRow == this.position) {
            this.ready = true;
        }
        return true;
    }

    @Override
    public CellValue getCurrentValue() {
        return this.ready ? this.inner.getCurrentValue() : this.inner.getMissingValue();
    }

    @Override
    public CellValue getMissingValue() {
        return ErrorValue.NOT_AVAILABLE;
    }

    @Override
    public CellValue getOutsideValue() {
        return ErrorValue.NOT_AVAILABLE;
    }

    @Override
    public boolean isBounded() {
        return true;
    }

    @Override
    public int getFirstRow() {
        return 0;
    }

    @Override
    public int getLastRow() {
        return this.columns - 1;
    }

    @Override
    public int getFirstColumn() {
        return 0;
    }

    @Override
    public int getLastColumn() {
        return this.rows - 1;
    }

    @Override
    public int getFirstIndex() {
        return 0;
    }

    /**
     * Uses planes as the row stride, as getCurrentIndex does: planes 4, columns 3 and rows 2 give
     * 4 * 2 + 2 - 1 = 9.
     */
    @Override
    public int getLastIndex() {
        return this.planes * (this.columns - 1) + this.rows - 1;
    }
}
