/*
 * Each composite column maps to one part and a local column within it, found by binary search over
 * the cumulative columnOffsets. Iteration runs row by row and, within each row, across the parts
 * in order. Each part keeps its own cursor, and the finished flags record which parts have run
 * out. A part whose default differs from the region default is walked cell by cell. Any other part
 * is visited only at its own stored positions. Row and column bounds are computed once on first
 * request and then cached.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.Arrays;

// Region built from several parts placed side by side along the columns.
class CompositeRegion extends PathSegmentBase {

    private final PathSegment[] parts;
    private final FormulaValue defaultValue;
    private final int mode;
    /**
     * The row count is taken from the first part alone, so an empty parts array fails in the
     * constructor.
     */
    private final int rowCount;
    private final int columnCount;
    // Cumulative column end of each part.
    private final int[] columnOffsets;
    /**
     * Holds one flag per part, set once that part's cursor can no longer advance.
     */
    private final FlagArray finished;
    /**
     * Index of the part being visited. A value of -1 means iteration has ended, and moveNext keeps
     * returning false until reset.
     */
    private int currentPart;
    /**
     * When true, the cursor jumps between the current part's own stored cells. When false, it
     * steps through every column of the part.
     */
    private boolean followPart;
    private int currentRow;
    /**
     * Holds a column local to the current part, not a composite column; -1 means the parts have
     * not been primed yet.
     */
    private int currentColumn;
    private boolean boundsComputed;
    private int minRow;
    private int maxRow;
    private int minColumn;
    private int maxColumn;

    CompositeRegion(PathSegment[] parts, FormulaValue defaultValue, int mode) {
        this.currentRow = -1;
        this.currentColumn = -1;
        this.boundsComputed = false;
        this.minRow = -1;
        this.maxRow = -1;
        this.minColumn = -1;
        this.maxColumn = -1;
        this.parts = parts;
        this.defaultValue = defaultValue;
        this.mode = mode;
        this.rowCount = parts[0].getRowCount();
        this.columnOffsets = new int[parts.length];
        // Each entry is the running column total. Parts of 2, 3 and 4 columns give offsets [2,5,9]
        // and a columnCount of 9.
        int total = 0;
        for (int i = 0; i < parts.length; ++i) {
            total += parts[i].getColumnCount();
            this.columnOffsets[i] = total;
        }
        this.columnCount = total;
        this.finished = FlagArray.create2(parts.length);
    }

    private CompositeRegion(CompositeRegion region) {
        this.currentRow = -1;
        this.currentColumn = -1;
        this.boundsComputed = false;
        this.minRow = -1;
        this.maxRow = -1;
        this.minColumn = -1;
        this.maxColumn = -1;
        // The copy gets copies of every part and duplicates the cursor and finished flags. It
        // shares the offsets array, which no method here writes after construction.
        this.parts = new PathSegment[region.parts.length];
        for (int i = 0; i < this.parts.length; ++i) {
            this.parts[i] = region.parts[i].copy();
        }
        this.defaultValue = region.defaultValue;
        this.mode = region.mode;
        this.rowCount = region.rowCount;
        this.columnCount = region.columnCount;
        this.columnOffsets = region.columnOffsets;
        this.finished = FlagArray.create2(this.parts.length);
        region.finished.copyTo(0, this.finished, 0, this.parts.length);
        this.currentPart = region.currentPart;
        this.followPart = region.followPart;
        this.currentRow = region.currentRow;
        this.currentColumn = region.currentColumn;
        this.boundsComputed = region.boundsComputed;
        this.minRow = region.minRow;
        this.maxRow = region.maxRow;
        this.minColumn = region.minColumn;
        this.maxColumn = region.maxColumn;
    }

    @Override
    public PathSegment copy() {
        return new CompositeRegion(this);
    }

    @Override
    public PathSegment copyFor(EvalContext context) {
        return new CompositeRegion(this);
    }

    @Override
    public PathSegment reverse() {
        // Part order is mirrored and each part is reversed, so part i of the result is the
        // reversed part at length-1-i. The new region starts with a fresh cursor.
        PathSegment[] array = new PathSegment[this.parts.length];
        for (int i = array.length - 1; i > -1; --i) {
            array[i] = this.parts[array.length - i - 1].reverse();
        }
        return new CompositeRegion(array, this.defaultValue, this.mode);
    }

    @Override
    public boolean hasDependency() {
        for (PathSegment pathSegment : this.parts) {
            if (pathSegment.hasDependency()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getRowCount() {
        return this.rowCount;
    }

    @Override
    public int getColumnCount() {
        return this.columnCount;
    }

    @Override
    public int getCellCount() {
        return this.rowCount * this.columnCount;
    }

    @Override
    public boolean isSingleValue() {
        return false;
    }

    @Override
    public boolean isSingleRow() {
        return this.rowCount < 2;
    }

    @Override
    public boolean isSingleColumn() {
        return false;
    }

    @Override
    public int getCurrentRow() {
        return this.currentRow;
    }

    @Override
    public int getCurrentColumn() {
        // Converts the local column to a composite one. With offsets [2,5,9], local column 1 in
        // part 2 is composite column 6.
        return (this.currentPart == 0) ? this.currentColumn : (this.columnOffsets[this.currentPart - 1] + this.currentColumn);
    }

    @Override
    public FormulaValue getValue(int row, int column) {
        // The early return for the first part guarantees that a missed search below has an
        // insertion point of at least 1, so the index -binarySearch-2 is never negative.
        if (column < this.columnOffsets[0]) {
            return this.parts[0].getValue(row, column);
        }
        // With offsets [2,5,9], column 3 misses with result -2, giving part 1 and local column
        // 3-2=1. Column 5 hits index 1, so it is the first column of part 2.
        final int binarySearch = Arrays.binarySearch(this.columnOffsets, column);
        if (binarySearch < 0) {
            return this.parts[-binarySearch - 1].getValue(row, column - this.columnOffsets[-binarySearch - 2]);
        }
        return this.parts[binarySearch + 1].getValue(row, 0);
    }

    @Override
    public void reset() {
        // The column is cleared and the part set back to 0. The next moveNext then rewinds and
        // re-primes every part.
        this.currentPart = 0;
        this.currentColumn = -1;
    }

    @Override
    public boolean moveNext() {
        // Once iteration has ended, only reset (or moveTo) can restart it.
        if (this.currentPart < 0) {
            return false;
        }
        if (this.currentColumn < 0) {
            // The first call after construction or reset rewinds every part, steps each to its
            // first entry and flags the parts that are already empty. Setting currentPart to -1
            // lets advancePart begin at part 0 of row 0.
            for (int i = 0; i < this.parts.length; ++i) {
                this.parts[i].reset();
                this.finished.setBit10(i, !this.parts[i].moveNext());
            }
            this.currentPart = -1;
            this.currentRow = 0;
            return this.advancePart();
        }
        final PathSegment pathSegment = this.parts[this.currentPart];
        if (!this.followPart) {
            // In column-by-column mode, the part's own cursor is advanced only when it sits on the
            // column being left, so it stays level with the region's cursor.
            if (!this.finished.getBit2(this.currentPart) && this.currentColumn == pathSegment.getCurrentColumn() && !pathSegment.moveNext()) {
                this.finished.setBit10(this.currentPart, true);
            }
            if (++this.currentColumn < pathSegment.getColumnCount()) {
                return true;
            }
        }
        else if (!pathSegment.moveNext()) {
            this.finished.setBit10(this.currentPart, true);
        }
        else if (pathSegment.getCurrentRow() == this.currentRow) {
            this.currentColumn = pathSegment.getCurrentColumn();
            return true;
        }
        return this.advancePart();
    }

    @Override
    public FormulaValue getCurrentValue() {
        final PathSegment pathSegment = this.parts[this.currentPart];
        // In column-by-column mode a column may have no stored cell, and then the part's default
        // value is returned instead.
        if (this.currentColumn == pathSegment.getCurrentColumn() && this.currentRow == pathSegment.getCurrentRow()) {
            return pathSegment.getCurrentValue();
        }
        return pathSegment.getDefaultValue();
    }

    @Override
    public boolean moveToIndex(final int index) {
        // Indexes run row by row: index 23 with 9 columns is row 2, column 5.
        return this.moveTo(index / this.columnCount, index % this.columnCount);
    }

    @Override
    public boolean moveTo(final int row, int column) {
        // Two fast paths avoid repositioning every part: staying on the current cell, and stepping
        // one column to the right.
        if (this.currentPart > -1 && row == this.currentRow) {
            if (column == this.getCurrentColumn()) {
                return true;
            }
            if (column == this.getCurrentColumn() + 1) {
                return this.moveNext();
            }
        }
        // Part selection uses the same search as getValue. A column below the first offset gives
        // insertion point 0, which is part 0 with the column unchanged.
        int n = Arrays.binarySearch(this.columnOffsets, column);
        if (n < 0) {
            n = -n - 1;
        }
        else {
            ++n;
        }
        this.currentPart = n;
        if (n > 0) {
            column -= this.columnOffsets[n - 1];
            // Parts left of the target have already been passed on this row, so their cursors are
            // set to the start of the next row.
            for (int i = 0; i < n; ++i) {
                this.finished.setBit10(i, !this.parts[i].moveTo(row + 1, 0));
            }
        }
        final PathSegment pathSegment = this.parts[n];
        this.finished.setBit10(n, !pathSegment.moveTo(row, column));
        if (n + 1 < this.parts.length) {
            // Parts right of the target have not been reached yet, so they are set to column 0 of
            // the same row.
            for (int i = n + 1; i < this.parts.length; ++i) {
                this.finished.setBit10(i, !this.parts[i].moveTo(row, 0));
            }
        }
        if (!pathSegment.getDefaultValue().isSameAs(this.defaultValue)) {
            this.followPart = false;
            this.currentRow = row;
            this.currentColumn = column;
            return true;
        }
        // In follow mode the region takes the part's own current column, which can differ from the
        // requested one. If the part has nothing left on this row, the search continues in later
        // parts.
        if (!this.finished.getBit2(n) && pathSegment.getCurrentRow() == row) {
            this.followPart = true;
            this.currentRow = row;
            this.currentColumn = pathSegment.getCurrentColumn();
            return true;
        }
        return this.advancePart();
    }

    // Steps to the next part, wrapping to the next row, until a part has something to visit.
    private boolean advancePart() {
        // Past the last part it wraps to part 0 of the next row. Past the last row, currentPart
        // becomes -1 and false is returned.
        if (++this.currentPart >= this.parts.length) {
            if (++this.currentRow >= this.rowCount) {
                this.currentPart = -1;
                return false;
            }
            this.currentPart = 0;
        }
        if (this.enterPart()) {
            return true;
        }
        // The loop repeats the same step until some part accepts, or the rows run out.
        do {
            if (++this.currentPart == this.parts.length) {
                if (++this.currentRow >= this.rowCount) {
                    this.currentPart = -1;
                    return false;
                }
                this.currentPart = 0;
            }
        } while (!this.enterPart());
        return true;
    }

    private boolean enterPart() {
        // A part whose default differs from the region default is always entered at local column
        // 0. Any other part is entered only if it is unfinished and its cursor is on the current
        // row.
        final PathSegment pathSegment = this.parts[this.currentPart];
        if (!pathSegment.getDefaultValue().isSameAs(this.defaultValue)) {
            this.followPart = false;
            this.currentColumn = 0;
            return true;
        }
        if (!this.finished.getBit2(this.currentPart) && this.currentRow == pathSegment.getCurrentRow()) {
            this.followPart = true;
            this.currentColumn = pathSegment.getCurrentColumn();
            return true;
        }
        return false;
    }

    @Override
    public int getMode() {
        return this.mode;
    }

    @Override
    public FormulaValue getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public FormulaValue getFillValue() {
        return this.defaultValue;
    }

    @Override
    public PathSegment getRow(final int row) {
        if (this.rowCount == 1) {
            return this;
        }
        // Builds the row from each part's row, keeping the region's default value and mode.
        final PathSegment[] array = new PathSegment[this.parts.length];
        for (int i = 0; i < array.length; ++i) {
            array[i] = this.parts[i].getRow(row);
        }
        return new CompositeRegion(array, this.defaultValue, this.mode);
    }

    @Override
    public PathSegment getSubRange(int row, int column, int columnSpan, final int newMode) {
        if (this.rowCount == 1) {
            return this;
        }
        int n;
        // The start column is mapped to part n and a local column, just as in moveTo.
        if (column < this.columnOffsets[0]) {
            n = 0;
        }
        else {
            n = Arrays.binarySearch(this.columnOffsets, column);
            if (n < 0) {
                n = -n - 1;
                column -= this.columnOffsets[n - 1];
            }
            else {
                ++n;
                column = 0;
            }
        }
        // A range that fits inside one part is returned directly from that part, with no composite
        // wrapper.
        if (column + columnSpan <= this.parts[n].getColumnCount()) {
            return this.parts[n].getSubRange(row, column, columnSpan, newMode);
        }
        int last = Arrays.binarySearch(this.columnOffsets, n + 1, this.columnOffsets.length, column + columnSpan);
        if (last < 0) {
            last = -last - 2;
        }
        else {
            --last;
        }
        // Otherwise the range spans several parts. The first part gives its columns from the local
        // column to its end, the last part gives columns from its start, and parts between give
        // all their columns.
        final PathSegment[] array = new PathSegment[last - n + 1];
        array[0] = this.parts[n].getSubRange(row, column, this.parts[n].getColumnCount() - column, newMode);
        array[array.length - 1] = this.parts[last].getSubRange(row, 0, ((n == 0) ? column : (column + this.columnOffsets[n - 1])) + columnSpan - this.columnOffsets[last - 1], newMode);
        if (n + 1 < last) {
            for (int i = n + 1; i < last; ++i) {
                array[i - n] = this.parts[i].getSubRange(row, 0, this.parts[i].getColumnCount(), newMode);
            }
        }
        return new CompositeRegion(array, this.defaultValue, newMode);
    }

    @Override
    public PathSegment getColumn(final int column) {
        if (column < this.columnOffsets[0]) {
            return this.parts[0].getColumn(column);
        }
        final int binarySearch = Arrays.binarySearch(this.columnOffsets, column);
        if (binarySearch < 0) {
            return this.parts[-binarySearch - 1].getColumn(column - this.columnOffsets[-binarySearch - 2]);
        }
        return this.parts[binarySearch + 1].getColumn(0);
    }

    @Override
    public PathSegment getColumnSubRange(final int column, final int start, final int length, final int newMode) {
        if (column < this.columnOffsets[0]) {
            return this.parts[0].getColumnSubRange(column, start, length, newMode);
        }
        final int binarySearch = Arrays.binarySearch(this.columnOffsets, column);
        if (binarySearch < 0) {
            return this.parts[-binarySearch - 1].getColumnSubRange(column - this.columnOffsets[-binarySearch - 2], start, length, newMode);
        }
        return this.parts[binarySearch + 1].getColumnSubRange(0, start, length, newMode);
    }

    @Override
    public PathSegment resolve(final EvalContext evalContext) {
        // Copy-on-write: a new array is made only when the first part resolves to a different
        // object, and the earlier unchanged parts are copied into it. If no part changes, the same
        // region is returned.
        PathSegment[] array = null;
        for (int i = 0; i < this.parts.length; ++i) {
            final PathSegment pathSegment = this.parts[i];
            // Null parts are skipped here and in the following status methods, and they stay null
            // in any resolved copy.
            if (pathSegment != null) {
                final PathSegment resolved = pathSegment.resolve(evalContext);
                if (resolved != pathSegment) {
                    if (array == null) {
                        System.arraycopy(this.parts, 0, array = new PathSegment[this.parts.length], 0, i);
                    }
                    array[i] = resolved;
                }
                else if (array != null) {
                    array[i] = resolved;
                }
            }
        }
        return (array == null) ? this : new CompositeRegion(array, this.defaultValue, this.mode);
    }

    @Override
    public boolean isComplete() {
        for (int i = 0; i < this.parts.length; ++i) {
            if (this.parts[i] != null && !this.parts[i].isComplete()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setDirty(final boolean dirty) {
        for (int i = 0; i < this.parts.length; ++i) {
            if (this.parts[i] != null) {
                this.parts[i].setDirty(dirty);
            }
        }
    }

    @Override
    public boolean hasUnloadedPart() {
        for (int i = 0; i < this.parts.length; ++i) {
            if (this.parts[i] != null && this.parts[i].hasUnloadedPart()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasInvalidPart() {
        for (int i = 0; i < this.parts.length; ++i) {
            if (this.parts[i] != null && this.parts[i].hasInvalidPart()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isBoundsComputed() {
        return this.boundsComputed;
    }

    @Override
    public int getMinRow() {
        if (!this.boundsComputed) {
            this.computeBounds();
        }
        return this.minRow;
    }

    @Override
    public int getMaxRow() {
        if (!this.boundsComputed) {
            this.computeBounds();
        }
        return this.maxRow;
    }

    @Override
    public int getMinColumn() {
        if (!this.boundsComputed) {
            this.computeBounds();
        }
        return this.minColumn;
    }

    @Override
    public int getMaxColumn() {
        if (!this.boundsComputed) {
            this.computeBounds();
        }
        return this.maxColumn;
    }

    @Override
    public int getMinIndex() {
        if (!this.boundsComputed) {
            this.computeBounds();
        }
        // Returns -1 when no part contributes bounds; otherwise the bound is a row-major index
        // over the composite width.
        return (this.maxRow < 0) ? -1 : (this.minRow * this.columnCount + this.minColumn);
    }

    @Override
    public int getMaxIndex() {
        if (!this.boundsComputed) {
            this.computeBounds();
        }
        return (this.maxRow < 0) ? -1 : (this.maxRow * this.columnCount + this.maxColumn);
    }

    /**
     * Parts are scanned left to right. minColumn comes from the first part that contributes, and
     * maxColumn is overwritten by each later one. A part with no stored cells contributes only if
     * its default differs from the region default, and then it covers every row and all of its
     * columns.
     */
    private void computeBounds() {
        this.boundsComputed = true;
        // rowCount is used as a sentinel for the row minimum because no real row can reach it.
        this.minRow = this.rowCount;
        for (int i = 0; i < this.parts.length; ++i) {
            final PathSegment pathSegment = this.parts[i];
            if (pathSegment.getMaxRow() < 0) {
                if (!pathSegment.getDefaultValue().isSameAs(this.defaultValue)) {
                    this.minRow = 0;
                    this.maxRow = this.rowCount - 1;
                    if (this.minColumn < 0) {
                        this.minColumn = ((i > 0) ? this.columnOffsets[i - 1] : 0);
                    }
                    this.maxColumn = this.columnOffsets[i] - 1;
                }
            }
            else {
                if (this.minColumn < 0) {
                    this.minColumn = pathSegment.getMinColumn() + ((i > 0) ? this.columnOffsets[i - 1] : 0);
                }
                this.maxColumn = pathSegment.getMaxColumn() + ((i > 0) ? this.columnOffsets[i - 1] : 0);
                this.minRow = Math.min(this.minRow, pathSegment.getMinRow());
                this.maxRow = Math.max(this.maxRow, pathSegment.getMaxRow());
            }
        }
        // The sentinel surviving means no part contributed, and the row minimum is reported as -1.
        if (this.minRow == this.rowCount) {
            this.minRow = -1;
        }
    }
}
