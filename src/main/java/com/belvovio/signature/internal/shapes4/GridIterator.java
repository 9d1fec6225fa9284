/*
 * Presents a source CellIterator as a fixed-size grid that starts at row and column 0 and walks
 * every position row by row, including positions where the source has no cell. moveTo and moveNext
 * advance a target position and keep the source cursor in step with it. atTarget records whether
 * the source's current cell sits exactly on the target, and getValue reads the source only in that
 * case. sourceWidth bounds the rows and sourceHeight bounds the columns.
 */
package com.belvovio.signature.internal.shapes4;

class GridIterator extends AbstractGrid {
    public GridIterator(CellIterator iterator, int n2, int n3) {
        super(iterator, n2, n3);
    }

    @Override
    public CellIterator duplicate() {
        final CellIterator copy = this.source.duplicate();
        // When the source cannot be duplicated, this iterator cannot be duplicated either.
        if (copy == null) {
            return null;
        }
        return new GridIterator(copy, this.rowCount, this.columnCount);
    }

    @Override
    public CellIterator withContext(final EvalContext evalContext) {
        return new GridIterator(this.source.withContext(evalContext), this.rowCount, this.columnCount);
    }

    @Override
    public boolean moveTo(final int targetRow, final int targetColumn) {
        this.targetRow = targetRow;
        this.targetColumn = targetColumn;
        // Rows at or past sourceWidth lie outside the grid; the target is recorded before this
        // check.
        if (targetRow >= this.sourceWidth) {
            return false;
        }
        // The source may land on a later cell than the target; hasCell is then true but atTarget
        // is false, and moveNext catches up when the target reaches that cell.
        if (this.source.moveTo(targetRow, targetColumn)) {
            this.hasCell = true;
            this.cursorRow = this.source.getRow();
            this.cursorColumn = this.source.getColumn();
            this.atTarget = (this.cursorRow == this.targetRow && this.cursorColumn == this.targetColumn);
        }
        else {
            this.hasCell = false;
            this.atTarget = false;
        }
        // Returns true for any in-range target, even one with no source cell, because the grid
        // covers every position.
        return true;
    }

    @Override
    public boolean moveNext() {
        // Advances column first: with sourceHeight 3, target (0,2) becomes (1,0), and stepping
        // past the last row returns false.
        ++this.targetColumn;
        if (this.targetColumn >= this.sourceHeight) {
            ++this.targetRow;
            if (this.targetRow >= this.sourceWidth) {
                return false;
            }
            this.targetColumn = 0;
        }
        // The source is advanced only when the previous position was filled; otherwise its pending
        // cell lies ahead and waits for the target to reach it.
        if (this.atTarget) {
            if (this.source.moveNext()) {
                this.cursorRow = this.source.getRow();
                this.cursorColumn = this.source.getColumn();
                if (this.cursorColumn != this.targetColumn || this.cursorRow != this.targetRow) {
                    this.atTarget = false;
                }
            }
            else {
                this.hasCell = false;
                this.atTarget = false;
            }
        }
        else if (this.hasCell && this.cursorColumn == this.targetColumn && this.cursorRow == this.targetRow) {
            this.atTarget = true;
        }
        return true;
    }

    // Positions without a source cell yield the source's missing value.
    @Override
    public CellValue getValue() {
        return this.atTarget ? this.source.getValue() : this.source.getMissingValue();
    }

    @Override
    public CellValue getMissingValue() {
        return ErrorValue.NOT_AVAILABLE;
    }

    @Override
    public CellValue getOutOfRangeValue() {
        return ErrorValue.NOT_AVAILABLE;
    }

    @Override
    public boolean hasFixedSize() {
        return true;
    }

    @Override
    public int getFirstRow() {
        return 0;
    }

    @Override
    public int getLastRow() {
        return this.sourceWidth - 1;
    }

    @Override
    public int getFirstColumn() {
        return 0;
    }

    @Override
    public int getLastColumn() {
        return this.sourceHeight - 1;
    }

    @Override
    public int getFirstIndex() {
        return 0;
    }

    @Override
    public int getLastIndex() {
        // Counts every position, so a grid of 2 rows and 3 columns has indices 0 through 5.
        return this.sourceWidth * this.sourceHeight - 1;
    }
}
