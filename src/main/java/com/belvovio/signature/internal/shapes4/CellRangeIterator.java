/*
 * Walks a rectangular cell range, which may span several sheets, producing one cell reference
 * value per step. The columns of every sheet are laid end to end, so a column offset c means sheet
 * firstSheet + c / columnCount and column firstColumn + c % columnCount. Positions run down each
 * column first. The cursors, and for a multi-sheet range a sheet reference this iterator owns, are
 * mutable state that reset, next and moveTo keep in step and that currentValue reads. The slicing
 * methods build new iterators from fresh references and leave this one unchanged.
 */
package com.belvovio.signature.internal.shapes4;

class CellRangeIterator extends PathSegmentBase {
    private final int firstColumn;

    private final int lastColumn;

    private final int firstRow;

    private final int lastRow;

    private final int firstSheet;

    private final int lastSheet;

    /**
     * Columns on one sheet, at least 1 once the bounds are ordered; it is the divisor that splits
     * a column offset into a sheet and a column.
     */
    private final int columnCount;

    private boolean selected;

    /**
     * Null when the reference has no sheet part. For a multi-sheet range this is the iterator's
     * own instance, pinned to one sheet at a time; reset, next and moveTo rewrite its first and
     * last index.
     */
    private SheetReference2 sheetRef;

    /**
     * The three cursors mark the current cell. After reset, rowCursor sits one row above firstRow,
     * so the first next lands on the first cell.
     */
    private int sheetCursor;

    private int columnCursor;

    private int rowCursor;

    public CellRangeIterator(CellReference ref) {
        this.selected = false;
        this.sheetRef = ref.getSheetRef();
        if (this.sheetRef != null) {
            this.firstSheet = (this.sheetRef.firstIndex & 0xFFFF);
            this.lastSheet = (this.sheetRef.lastIndex & 0xFFFF);
            if (this.lastSheet > this.firstSheet) {
                // A span of sheets is replaced by a new reference pinned to the first sheet that
                // keeps the same sheetIndex, because iteration later rewrites its bounds in place.
                this.sheetRef = new SheetReference2(this.sheetRef.sheetIndex & 0xFFFF, this.firstSheet & 0xFFFF, this.firstSheet & 0xFFFF);
            }
        } else {
            // With no sheet part both bounds are -1, which still gives a sheet count of 1 in size
            // and makes every single-sheet test true.
            this.firstSheet = this.lastSheet = -1;
        }
        int col1 = ref.getColumn1();
        int col2 = ref.getColumn2();
        // The bounds are put in ascending order so the counts and cursor comparisons below can
        // rely on first <= last.
        if (col1 > col2) {
            this.firstColumn = col2;
            this.lastColumn = col1;
        } else {
            this.firstColumn = col1;
            this.lastColumn = col2;
        }
        int row1 = ref.getRow1();
        int row2 = ref.getRow2();
        if (row1 > row2) {
            this.firstRow = row2;
            this.lastRow = row1;
        } else {
            this.firstRow = row1;
            this.lastRow = row2;
        }
        this.columnCount = this.lastColumn - this.firstColumn + 1;
        reset();
    }

    CellRangeIterator(CellRangeIterator src) {
        // The selected flag is not carried over: the copy starts unselected but at the same cursor
        // position.
        this.selected = false;
        this.firstColumn = src.firstColumn;
        this.lastColumn = src.lastColumn;
        this.firstRow = src.firstRow;
        this.lastRow = src.lastRow;
        this.firstSheet = src.firstSheet;
        this.lastSheet = src.lastSheet;
        this.columnCount = src.columnCount;
        // A range over several sheets gets its own copy of the pinned reference, so each iterator
        // moves between sheets on its own.
        this.sheetRef = (src.firstSheet < src.lastSheet) ? new SheetReference2(src.sheetRef.sheetIndex & 0xFFFF, src.sheetRef.firstIndex & 0xFFFF, src.sheetRef.lastIndex & 0xFFFF) : src.sheetRef;
        this.sheetCursor = src.sheetCursor;
        this.columnCursor = src.columnCursor;
        this.rowCursor = src.rowCursor;
    }

    @Override
    public CellIterator copy() {
        return new CellRangeIterator(this);
    }

    @Override
    public CellIterator copy(EvalContext context) {
        return new CellRangeIterator(this);
    }

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public void setSelected(boolean value) {
        this.selected = value;
    }

    @Override
    public int size() {
        // Counts columns over all sheets, not cells; rowCount supplies the other dimension.
        // Example: 3 columns on sheets 2..3 give 6.
        return this.columnCount * (this.lastSheet - this.firstSheet + 1);
    }

    @Override
    public int rowCount() {
        return this.lastRow - this.firstRow + 1;
    }

    @Override
    public boolean isSingleCell() {
        return (this.firstColumn == this.lastColumn && this.firstRow == this.lastRow && this.lastSheet == this.firstSheet);
    }

    @Override
    public boolean isSingleColumn() {
        return (this.columnCount < 2 && this.lastSheet == this.firstSheet);
    }

    @Override
    public boolean isSingleRow() {
        return (this.firstRow == this.lastRow);
    }

    @Override
    public CellValue valueAt(int column, int row) {
        // A single column on one sheet ignores the requested column, and a single row ignores the
        // requested row, so every request reads offset 0 in that dimension.
        if (this.columnCount == 1 && this.lastSheet == this.firstSheet)
            column = 0;
        if (this.firstRow == this.lastRow)
            row = 0;
        SheetReference2 sr = this.sheetRef;
        // For several sheets the column offset is split into a sheet and a column, for example
        // columnCount 3 and column 7 give sheet firstSheet + 2 and column 1. A separate reference
        // is built so the pinned sheetRef is left untouched.
        if (this.firstSheet < this.lastSheet) {
            int sheetIndex;
            if (column < this.columnCount) {
                sheetIndex = this.firstSheet;
            } else {
                sheetIndex = this.firstSheet + column / this.columnCount;
                column %= this.columnCount;
            }
            sr = new SheetReference2(this.sheetRef.sheetIndex & 0xFFFF, sheetIndex & 0xFFFF, sheetIndex & 0xFFFF);
        }
        CellReference ref;
        if (sr == null) {
            ref = CellReference.create(this.firstColumn + column, this.firstRow + row);
        } else {
            ref = CellReference.create(sr, this.firstColumn + column, this.firstRow + row);
        }
        return new CellValueImpl(64, ref);
    }

    @Override
    public int getType() {
        return 11;
    }

    @Override
    public void reset() {
        this.sheetCursor = this.firstSheet;
        this.columnCursor = this.firstColumn;
        this.rowCursor = this.firstRow - 1;
        if (this.firstSheet < this.lastSheet)
            this.sheetRef.firstIndex = this.sheetRef.lastIndex = this.firstSheet;
    }

    @Override
    public boolean moveTo(int columnOffset, int rowOffset) {
        // Splits columnOffset the same way valueAt does. A row offset past the last row wraps to
        // the first row of the following column, or of the next sheet's first column. Going past
        // the last sheet returns false and leaves the cursors beyond the range.
        this.sheetCursor = this.firstSheet + columnOffset / this.columnCount;
        this.columnCursor = this.firstColumn + columnOffset % this.columnCount;
        this.rowCursor = this.firstRow + rowOffset;
        if (this.rowCursor > this.lastRow) {
            this.columnCursor++;
            if (this.columnCursor > this.lastColumn) {
                this.sheetCursor++;
                if (this.sheetCursor > this.lastSheet)
                    return false;
                this.columnCursor = this.firstColumn;
            }
            this.rowCursor = this.firstRow;
        }
        if (this.firstSheet < this.lastSheet)
            this.sheetRef.firstIndex = this.sheetRef.lastIndex = this.sheetCursor;
        return true;
    }

    @Override
    public boolean moveToIndex(int position) {
        // Reads position as a column-major index, the inverse of getPosition. Example: with 4
        // rows, position 9 gives column offset 2 and row offset 1.
        int rows = rowCount();
        int row = position % rows;
        int col = position / rows;
        return moveTo(col, row);
    }

    @Override
    public boolean next() {
        // Order is down each column, then across the columns, then on to the next sheet. Once
        // sheetCursor passes lastSheet, every further call returns false.
        if (this.sheetCursor > this.lastSheet)
            return false;
        if (this.columnCursor <= this.lastColumn) {
            if (this.rowCursor < this.lastRow) {
                this.rowCursor++;
                return true;
            }
            this.columnCursor++;
            if (this.columnCursor <= this.lastColumn) {
                this.rowCursor = this.firstRow;
                return true;
            }
        }
        this.sheetCursor++;
        if (this.sheetCursor <= this.lastSheet) {
            if (this.firstSheet < this.lastSheet)
                this.sheetRef.firstIndex = this.sheetRef.lastIndex = this.sheetCursor;
            this.columnCursor = this.firstColumn;
            this.rowCursor = this.firstRow;
            return true;
        }
        return false;
    }

    @Override
    public CellValue currentValue() {
        CellReference ref;
        if (this.sheetRef == null) {
            ref = CellReference.create(this.columnCursor, this.rowCursor);
        } else {
            ref = CellReference.create(this.sheetRef, this.columnCursor, this.rowCursor);
        }
        return new CellValueImpl(64, ref);
    }

    @Override
    public int getIndex() {
        return this.columnCursor - this.firstColumn + this.columnCount * (this.sheetCursor - this.firstSheet);
    }

    @Override
    public int getRowOffset() {
        return this.rowCursor - this.firstRow;
    }

    @Override
    public int getPosition() {
        // Example: columnCount 3 and 4 rows, with the cursor on sheet firstSheet + 1, column
        // firstColumn + 2 and row firstRow + 1, gives (2 + 3) * 4 + 1 = 21.
        return (this.columnCursor - this.firstColumn + this.columnCount * (this.sheetCursor - this.firstSheet)) * (this.lastRow - this.firstRow + 1) + this.rowCursor - this.firstRow;
    }

    @Override
    public CellIterator rowSlice(int index) {
        if (this.firstColumn == this.lastColumn && this.firstSheet == this.lastSheet)
            return this;
        return subRange(index, 0, this.lastRow - this.firstRow + 1, 11);
    }

    @Override
    public CellIterator subRange(int index, int sliceStart, int sliceSize, int sliceType) {
        // Returns this iterator when it already is the whole single column asked for. Otherwise it
        // builds a one-column range at column offset index over relative rows sliceStart ..
        // sliceStart + sliceSize - 1. On a multi-sheet range the offset picks one sheet.
        if (this.firstColumn == this.lastColumn && this.firstSheet == this.lastSheet && sliceStart == 0 && sliceSize == rowCount())
            return this;
        SheetReference2 sref = this.sheetRef;
        if (this.firstSheet < this.lastSheet) {
            int sheetIndex = this.firstSheet + index / this.columnCount;
            sref = new SheetReference2(this.sheetRef.sheetIndex & 0xFFFF, sheetIndex & 0xFFFF, sheetIndex & 0xFFFF);
            index %= this.columnCount;
        }
        int col = this.firstColumn + index;
        int row = sliceStart + this.firstRow;
        CellReference ref;
        if (sref == null) {
            ref = CellReference.create(col, row, col, row + sliceSize - 1);
        } else {
            ref = CellReference.create(sref, col, row, col, row + sliceSize - 1);
        }
        return new CellRangeIterator(ref);
    }

    @Override
    public CellIterator columnSlice(int index) {
        if (this.firstRow == this.lastRow)
            return this;
        return subRangeColumns(index, 0, this.lastColumn - this.firstColumn + 1, 11);
    }

    @Override
    public CellIterator subRangeColumns(int row, int col0, int countControl, int styleId) {
        // Builds a one-row range at relative row `row` over relative columns col0 .. col0 +
        // countControl - 1. Unlike subRange, it keeps the full span of sheets.
        if (this.firstRow == this.lastRow && col0 == 0 && countControl == this.lastColumn - this.firstColumn + 1)
            return this;
        SheetReference2 sref = this.sheetRef;
        if (this.firstSheet < this.lastSheet)
            sref = new SheetReference2(this.sheetRef.sheetIndex & 0xFFFF, this.firstSheet & 0xFFFF, this.lastSheet & 0xFFFF);
        int row2 = row + this.firstRow;
        int col = col0 + this.firstColumn;
        CellReference ref;
        if (sref == null) {
            ref = CellReference.create(col, row2, col + countControl - 1, row2);
        } else {
            ref = CellReference.create(sref, col, row2, col + countControl - 1, row2);
        }
        return new CellRangeIterator(ref);
    }

    @Override
    public boolean isOrdered() {
        return true;
    }

    @Override
    public int getMinRowOffset() {
        return 0;
    }

    @Override
    public int getMinColumnOffset() {
        return 0;
    }

    @Override
    public int getMaxColumnOffset() {
        return size() - 1;
    }

    @Override
    public int getMaxRowOffset() {
        return rowCount() - 1;
    }
}
