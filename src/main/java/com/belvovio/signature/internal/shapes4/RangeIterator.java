/*
 * Iterates one row of cells, columns first to last of a RecordBuffer, as a one-dimensional
 * CellIterator whose indexes count from first. A RecordReader over the same range is the cursor:
 * seekTo and movePrevious step it forward past empty cells and record the cell reached, and
 * getCurrentValue converts that cell on demand. loadBounds runs lazily on the first index, key or
 * offset getter. After that, valueAt answers indexes outside the found bounds with defaultValue,
 * and a one-cell range is served from a cached value, with tempRef.format as a one-shot visited
 * marker instead of the reader.
 */
package com.belvovio.signature.internal.shapes4;

class RangeIterator extends FormulaValueBase {
    private final RecordBuffer buffer;
    /**
     * Each instance, copies and sub-ranges included, opens its own reader, so their cursors move
     * independently.
     */
    private final RecordReader reader;
    private final short first;
    private final short last;
    /**
     * Index of the current cell relative to first; -1 before the first successful move.
     */
    private int position = -1;
    private boolean boundsLoaded = false;
    /**
     * Relative indexes of the columns loadBounds found; both -1 when its search found no record.
     */
    private int firstIndex = -1;
    private int lastIndex = -1;
    private CellValue2 currentCell;
    private FormulaValue currentValue;


    public RangeIterator(EvalContext context, RecordBuffer buffer, int first, int last, boolean flag) {
        super(context, flag);
        this.buffer = buffer;
        this.first = (short) first;
        this.last = (short) last;
        this.reader = buffer.createReader(first, last);
    }

    /**
     * Copies bounds and the current cell and value, but opens a fresh reader and leaves position
     * at -1; a null context keeps the source's.
     */
    private RangeIterator(EvalContext context, RangeIterator other) {
        super(context == null ? other.context : context, other.defaultValue);
        this.buffer = other.buffer;
        this.first = other.first;
        this.last = other.last;
        this.reader = this.buffer.createReader(this.first, this.last);
        if (other.boundsLoaded) {
            this.boundsLoaded = true;
            this.firstIndex = other.firstIndex;
            this.lastIndex = other.lastIndex;
        }

        this.currentCell = other.currentCell;
        this.currentValue = other.currentValue;
    }

    private RangeIterator(EvalContext context, RecordBuffer buffer, int first, int last, FormulaValue defaultValue) {
        super(context, defaultValue);
        this.buffer = buffer;
        this.first = (short) first;
        this.last = (short) last;
        this.reader = buffer.createReader(first, last);
    }

    @Override
    public CellIterator copy() {
        return new RangeIterator(context, this);
    }

    @Override
    public CellIterator copyWithState(EvalContext context) {
        return new RangeIterator(context, this);
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getColumnCount() {
        return (last - first + 1);
    }

    @Override
    public int getSize() {
        return this.getColumnCount();
    }

    @Override
    public boolean isTwoDimensional() {
        return false;
    }

    @Override
    public boolean isOneDimensional() {
        return true;
    }

    @Override
    public boolean isSorted() {
        return false;
    }

    @Override
    public FormulaValue valueAt(int row, int column) {
        return this.valueAt(column);
    }

    @Override
    public FormulaValue valueAt(int index) {
        // With bounds loaded, indexes outside firstIndex..lastIndex return defaultValue and a
        // one-cell range returns its cached value; everything else reads column index + first from
        // the buffer.
        if (this.boundsLoaded) {
            if (index >= this.firstIndex && index <= this.lastIndex) {
                if (this.firstIndex == this.lastIndex) {
                    return this.currentValue;
                }
            } else {
                return this.defaultValue;
            }
        }

        return this.resolve(this.buffer, index + this.first);
    }

    @Override
    public void reset() {
        if (this.boundsLoaded) {
            // Multi-cell ranges rewind the reader; a one-cell range re-arms tempRef.format so
            // movePrevious reports it once more; an empty range needs nothing.
            if (this.firstIndex < this.lastIndex) {
                this.reader.reset();
            } else if (this.firstIndex > -1) {
                this.tempRef.format = 0;
            }
        } else {
            this.reader.reset();
        }

    }

    @Override
    public boolean seekTo(int row, int column) {
        return this.seekTo(column);
    }

    @Override
    public boolean seekTo(int index) {
        int pos;
        if (this.boundsLoaded) {
            if (this.firstIndex < 0) {
                return false;
            }

            // At or before the first found cell the walk restarts: a multi-cell range rewinds and
            // advances, and a one-cell range re-arms its marker and reports success.
            if (index <= this.firstIndex) {
                if (this.firstIndex < this.lastIndex) {
                    this.reader.reset();
                    return this.movePrevious();
                }

                this.tempRef.format = 0;
                return true;
            }

            if (index > this.lastIndex) {
                return false;
            }

            pos = index + this.first;
        } else {
            // Without bounds, any index up to 0 restarts from the beginning, and one that lands
            // beyond last fails.
            if (index <= 0) {
                this.reader.reset();
                return this.movePrevious();
            }

            pos = index + this.first;
            if (pos > this.last) {
                return false;
            }
        }

        // Already on this index, so the reader is left where it is.
        if (this.position == pos - this.first) {
            return true;
        }

        if (!this.reader.moveTo(pos)) {
            return false;
        }

        this.currentCell = this.reader.current();
        // An empty cell at the target is skipped by scanning forward, so position can end up past
        // the requested index; clearing currentValue makes getCurrentValue rebuild it.
        if (!this.isEmptyValue(this.currentCell)) {
            this.position = this.currentCell.format - this.first;
            this.currentValue = null;
            return true;
        }

        while (this.reader.moveNext()) {
            this.currentCell = this.reader.current();
            if (!this.isEmptyValue(this.currentCell)) {
                this.position = this.currentCell.format - this.first;
                this.currentValue = null;
                return true;
            }
        }


        return false;
    }

    @Override
    public boolean movePrevious() {
        if (this.boundsLoaded) {
            if (this.firstIndex < 0) {
                return false;
            }

            // A one-cell range never touches the reader: once tempRef.format is non-negative, as
            // reset and seekTo leave it, the call sets it to -1 and succeeds, and the next call
            // fails.
            if (this.firstIndex == this.lastIndex) {
                if (this.tempRef.format < 0) {
                    return false;
                }

                this.tempRef.format = -1;
                return true;
            }
        }

        // Steps the reader forward, skipping empty cells, until one is not empty or the reader
        // runs out.
        if (this.reader.moveNext()) {
            this.currentCell = this.reader.current();
            if (!this.isEmptyValue(this.currentCell)) {
                this.position = this.currentCell.format - this.first;
                this.currentValue = null;
                return true;
            }

            while (this.reader.moveNext()) {
                this.currentCell = this.reader.current();
                if (!this.isEmptyValue(this.currentCell)) {
                    this.position = this.currentCell.format - this.first;
                    this.currentValue = null;
                    return true;
                }
            }

        }

        return false;
    }

    @Override
    public FormulaValue getCurrentValue() {
        // Built once per cell and cached until the cursor moves.
        if (this.currentValue == null) {
            this.currentValue = CellRangeFactory.create(this.currentCell, this.context);
        }
        return this.currentValue;
    }

    @Override
    public int getStartRow() {
        return 0;
    }

    @Override
    public int getPosition() {
        return this.position;
    }

    @Override
    public int getIndex() {
        return this.position;
    }

    @Override
    public CellIterator atRow(int row) {
        return this;
    }

    @Override
    public CellIterator subRange(int startRow, int startColumn, int columnCount, int rowCount) {
        // Rows are ignored. The full width returns this; otherwise, e.g. first 2, startColumn 1
        // and columnCount 3 give a fresh iterator over columns 3 to 5 with bounds unloaded.
        return startColumn == 0 && columnCount == this.getColumnCount() ? this : new RangeIterator(this.context, this.buffer, this.first + startColumn, this.first + startColumn + columnCount - 1, this.defaultValue);
    }

    @Override
    public CellIterator singleCell(int index) {
        // Resolves straight from the buffer, bypassing bounds and defaultValue.
        return new SinglePointPath(this.resolve(this.buffer, index + this.first), 11);
    }

    @Override
    public CellIterator pointAt(int index, int row, int offset, int type) {
        return new SinglePointPath(this.resolve(this.buffer, index + this.first), type);
    }

    @Override
    public boolean isBoundsLoaded() {
        return this.boundsLoaded;
    }

    @Override
    public int getFirstIndex() {
        if (!this.boundsLoaded) {
            this.loadBounds();
        }

        return this.firstIndex;
    }

    @Override
    public int getLastIndex() {
        if (!this.boundsLoaded) {
            this.loadBounds();
        }

        return this.lastIndex;
    }

    @Override
    public int getStartOffset() {
        if (!this.boundsLoaded) {
            this.loadBounds();
        }

        // -1 when loadBounds found nothing, else 0.
        return this.firstIndex < 0 ? -1 : 0;
    }

    @Override
    public int getEndOffset() {
        if (!this.boundsLoaded) {
            this.loadBounds();
        }

        return this.firstIndex < 0 ? -1 : 0;
    }

    @Override
    public int getFirstKey() {
        if (!this.boundsLoaded) {
            this.loadBounds();
        }

        return this.firstIndex;
    }

    @Override
    public int getLastKey() {
        if (!this.boundsLoaded) {
            this.loadBounds();
        }

        return this.lastIndex;
    }

    /**
     * Uses tempRef.format both to pass a target column to buffer.findPosition and to read back the
     * column of the record found; a negative record index means nothing was found.
     */
    private void loadBounds() {
        this.boundsLoaded = true;
        this.tempRef.format = this.first;
        int recordIndex = this.buffer.findPosition(this.tempRef, -1, (short) -1, true, false);
        if (recordIndex < 0) {
            this.firstIndex = -1;
            this.lastIndex = -1;
        } else {
            this.firstIndex = this.tempRef.format;
            // The first found column is already last, so no second search is made.
            if (this.firstIndex == this.last) {
                this.firstIndex -= this.first;
                this.lastIndex = this.firstIndex;
            } else {
                this.tempRef.format = this.last;
                // Searches toward last from the record just found, passing its column; the results
                // are then made relative, e.g. first 5 and found columns 6 and 8 give 1 and 3.
                recordIndex = this.buffer.findPosition(this.tempRef, recordIndex, (short) this.firstIndex, true, true);
                this.lastIndex = this.tempRef.format - this.first;
                this.firstIndex -= this.first;
            }

            // A lone cell is read and converted once here, so valueAt, seekTo and movePrevious can
            // serve it without the reader.
            if (this.firstIndex == this.lastIndex) {
                this.currentCell = new CellValue2();
                this.buffer.readRecord(recordIndex, this.currentCell);
                this.currentValue = CellRangeFactory.create(this.currentCell, this.context);
            }
        }

    }
}
