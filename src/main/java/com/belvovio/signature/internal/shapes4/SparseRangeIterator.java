/*
 * Looks up and walks the present cells of a rectangular window over a sparse grid, where indices
 * holds the positions of present cells encoded as row * parentStride + column and must be sorted
 * ascending for binarySearch. fillRangeIndices finds the slice of indices that can fall inside the
 * window plus the bounding box of the present cells, and applyRanges stores it; valueAt then
 * answers secondRange for present cells and firstRange otherwise. The cursor lastIndex moves over
 * that slice through reset, next, moveTo and moveToIndex, skipping entries whose column lies
 * outside the window unless uniformStride is set. Slices build narrower windows over the same
 * indices, and applyContext shifts anchored offsets and rebuilds the slice.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.util.ArrayUtil;

import java.util.Arrays;

class SparseRangeIterator extends RuleBase {

    /**
     * Number of columns used to encode a cell in indices; dividing by it and taking the remainder
     * decode an entry back to parent row and column.
     */
    protected final int parentStride;
    protected final int height;
    protected final int width;
    /**
     * Top-left corner of the window in the parent grid; not final because applyContext shifts
     * them.
     */
    protected int rowOffset;
    protected int columnOffset;

    /**
     * Row and column the offsets were last aligned to; -1 means that axis is not anchored and
     * applyContext leaves it alone.
     */
    protected int anchorRow;
    protected int anchorColumn;
    /**
     * rowOffset * parentStride when width equals parentStride, else -1; when set, entries in the
     * slice get no column check and getIndex just subtracts it.
     */
    protected int uniformStride;
    protected final int baseWidth;

    /**
     * Linear positions (row * width + column) of the first and last present cells within the
     * window, followed by the bounding box of present cells; all -1 when the window holds none.
     */
    protected int firstIndex = -1;
    protected int lastIndex2 = -1;
    protected int firstRow = -1;
    protected int lastRow = -1;
    protected int firstColumn = -1;
    protected int lastColumn = -1;

    /**
     * Computes the slice and bounding box from the arguments; the protected overload accepts them
     * precomputed.
     */
    SparseRangeIterator(CellValue firstRange, CellValue secondRange, int priority, int[] indices, int baseWidth, int parentStride, int rowOffset, int columnOffset, int height, int width, int anchorRow, int anchorColumn, boolean relative) {
        this(firstRange, secondRange, priority, indices, baseWidth, parentStride, rowOffset, columnOffset, height, width, anchorRow, anchorColumn, relative, buildRangeIndices(indices, parentStride, rowOffset, columnOffset, height, width));
    }

    protected SparseRangeIterator(CellValue firstRange, CellValue secondRange, int priority, int[] indices, int baseWidth, int parentStride, int rowOffset, int columnOffset, int height, int width, int anchorRow, int anchorColumn, boolean relative, int[] rangeIndices) {
        super(firstRange, secondRange, priority, indices, relative);
        this.baseWidth = baseWidth;
        this.parentStride = parentStride;
        this.rowOffset = rowOffset;
        this.columnOffset = columnOffset;
        this.height = height;
        this.width = width;
        this.anchorRow = anchorRow;
        this.anchorColumn = anchorColumn;
        applyRanges(rangeIndices);
    }

    protected void refreshRanges() {
        applyRanges(buildRangeIndices(indices, parentStride, rowOffset, columnOffset, height, width));
    }

    protected void applyRanges(int[] rangeIndices) {
        // For example parentStride 10, width 10 and rowOffset 2 give 20.
        uniformStride = width == parentStride ? rowOffset * parentStride : -1;
        startIndex = rangeIndices[0];
        endIndex = rangeIndices[1];
        firstRow = rangeIndices[2];
        firstColumn = rangeIndices[3];
        lastRow = rangeIndices[4];
        lastColumn = rangeIndices[5];
        firstIndex = rangeIndices[6];
        lastIndex2 = rangeIndices[7];
    }

    protected SparseRangeIterator subRange(int relRow, int relColumn, int height, int width) {
        return new SparseRangeIterator(firstRange, secondRange, priority, indices, baseWidth, parentStride,
                rowOffset + relRow, columnOffset + relColumn, height, width, anchorRow, anchorColumn, relative);
    }

    @Override
    public CellIterator copy() {
        return new SparseRangeIterator(firstRange, secondRange, priority, indices, baseWidth, parentStride,
                rowOffset, columnOffset, height, width, anchorRow, anchorColumn, relative);
    }

    @Override
    public CellIterator copyWithState(CellContext context) {
        return new SparseRangeIterator(firstRange, secondRange, priority, indices, baseWidth, parentStride,
                rowOffset, columnOffset, height, width, anchorRow, anchorColumn, relative);
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public CellValue valueAt(int row, int column) {
        // Outside the bounding box nothing is present, and a one-cell box holds exactly one
        // present cell, so a position inside it needs no search.
        if (row > lastRow || row < firstRow || column > lastColumn || column < firstColumn) return firstRange;
        if (firstRow == lastRow && firstColumn == lastColumn) return secondRange;

        int index = row * width + column;
        if (index > lastIndex2 || index < firstIndex) {
            return firstRange;
        }

        // Searches only the window's slice [startIndex, endIndex) for the cell's encoded parent
        // position; a hit means the cell is present.
        index = Arrays.binarySearch(
                indices,
                startIndex,
                startIndex + (endIndex - startIndex),
                (row + rowOffset) * parentStride + column + columnOffset);

        return index > -1 ? secondRange : firstRange;
    }

    @Override
    public CellValue valueAt(int index) {
        if (index > lastIndex2 || index < firstIndex) return firstRange;
        if (firstIndex == lastIndex2) return secondRange;

        // The linear index is first split by width into row and column: with width 3, rowOffset 1,
        // columnOffset 2 and parentStride 10, index 4 becomes row 1, column 1 and the key (1 + 1)
        // * 10 + 1 + 2 = 23.
        index = Arrays.binarySearch(
                indices,
                startIndex,
                startIndex + (endIndex - startIndex),
                (index / width + rowOffset) * parentStride + index % width + columnOffset);

        return index > -1 ? secondRange : firstRange;
    }

    @Override
    public boolean moveTo(int row, int column) {
        if (row > lastRow) {
            return false;
        }

        // Rows above the first present cell, like indices up to firstIndex below, just put the
        // cursor on the first entry of the slice.
        if (row < firstRow) {
            lastIndex = startIndex;
            return true;
        }

        int index = row * width + column;
        if (index > lastIndex2) {
            return false;
        }

        if (index <= firstIndex) {
            lastIndex = startIndex;
            return true;
        }

        // On a miss binarySearch returns -(insertion point) - 1, which is decoded below to the
        // first entry after the target; that entry becomes the cursor.
        lastIndex = Arrays.binarySearch(
                indices,
                startIndex,
                startIndex + (endIndex - startIndex),
                (row + rowOffset) * parentStride + column + columnOffset);

        if (lastIndex > -1) return true;

        lastIndex = -lastIndex - 1;

        if (lastIndex >= endIndex) {
            return false;
        }

        // rows as wide as the stride need no column check
        if (uniformStride > -1) {
            return true;
        }

        // Otherwise the entry reached may lie in a column outside the window, so the cursor is
        // pushed on to the next one inside.
        return findNextInColumnRange();
    }

    @Override
    public boolean moveToIndex(int index) {
        if (index > lastIndex2) {
            return false;
        }

        if (index <= firstIndex) {
            lastIndex = startIndex;
            return true;
        }

        lastIndex = Arrays.binarySearch(
                indices,
                startIndex,
                startIndex + (endIndex - startIndex),
                (index / width + rowOffset) * parentStride + index % width + columnOffset);

        if (lastIndex > -1) return true;

        lastIndex = -lastIndex - 1;

        if (lastIndex >= endIndex) {
            return false;
        }

        if (uniformStride > -1) {
            return true;
        }

        return findNextInColumnRange();
    }

    private boolean findNextInColumnRange() {
        // scan just in the column range for the next existing cell
        {
            // The current entry is checked first, since moveTo and next may already sit on an
            // in-window cell; with parentStride 10, columnOffset 2 and width 3, entry 15 gives
            // column 3 and is skipped.
            int c = indices[lastIndex] % parentStride - columnOffset;
            if (c > -1 && c < width) {
                return true;
            }
        }

        for (++lastIndex; lastIndex < endIndex; ++lastIndex) {
            int c = indices[lastIndex] % parentStride - columnOffset;
            if (c > -1 && c < width) {
                return true;
            }
        }

        // The cursor is left at endIndex, so a later next call also fails.
        return false;
    }

    @Override
    public void reset() {
        // The cursor sits one before the slice so the first next lands on startIndex; moveTo
        // instead leaves it on the target cell itself.
        lastIndex = startIndex - 1;
    }

    @Override
    public boolean next() {
        ++lastIndex;
        if (lastIndex >= endIndex) {
            return false;
        }

        if (uniformStride > -1) {
            return true;
        }

        return findNextInColumnRange();
    }

    @Override
    public int getIndex() {
        if (uniformStride > -1) {
            return indices[lastIndex] - uniformStride;
        }

        // Decodes the entry to window-relative row and column and re-encodes it with width: entry
        // 23 with parentStride 10, offsets 1 and 2 and width 3 gives row 1, column 1, index 4.
        int index = indices[lastIndex];
        int row = index / parentStride - rowOffset;
        int column = index % parentStride - columnOffset;
        return row * width + column;
    }

    @Override
    public int getRow() {
        return indices[lastIndex] / parentStride - rowOffset;
    }

    @Override
    public int getColumn() {
        return indices[lastIndex] % parentStride - columnOffset;
    }

    @Override
    public CellIterator rowSlice(int row) {
        // A one-row window is its own row slice, and a one-column window has one cell per row,
        // read with valueAt(row) because its linear index equals its row.
        if (height == 1) return this;
        if (width == 1) return new SinglePointPath(valueAt(row), priority);
        // Otherwise the slice is a new window over the same indices, offset relative to this one.
        return subRange(row, 0, 1, width);
    }

    @Override
    public CellIterator rowRangeSlice(int row, int first, int span, int stride) {
        if (width == 1) return new SinglePointPath(valueAt(row), priority);
        if (height == 1 && first == 0 && span == width) return this;
        return subRange(row, first, 1, span);
    }

    @Override
    public CellIterator columnSlice(int column) {
        if (width == 1) return this;
        // Mirror of rowSlice: in a one-row window the linear index equals the column.
        if (height == 1) return new SinglePointPath(valueAt(column), priority);
        return subRange(0, column, height, 1);
    }

    @Override
    public CellIterator columnRangeSlice(int column, int first, int span, int stride) {
        if (height == 1) return new SinglePointPath(valueAt(column), priority);
        if (width == 1 && first == 0 && span == height) return this;
        return subRange(first, column, span, 1);
    }

    @Override
    public boolean isRowAnchored() {
        return anchorRow > -1;
    }

    @Override
    public boolean isColumnAnchored() {
        return anchorColumn > -1;
    }

    @Override
    public void applyContext(CellContext context) {
        // Anchored offsets follow the context by the difference from the anchor, so anchorRow 5
        // and context row 7 add 2 to rowOffset; the slice is rebuilt only when an offset moved,
        // and the row branch also handles the column so a rebuild happens once.
        if (anchorRow > -1 && context.row != anchorRow) {
            rowOffset += context.row - anchorRow;
            anchorRow = context.row;

            if (anchorColumn > -1 && context.column != anchorColumn) {
                columnOffset += context.column - anchorColumn;
                anchorColumn = context.column;
            }

            refreshRanges();
        }
        else if (anchorColumn > -1 && context.column != anchorColumn) {
            columnOffset += context.column - anchorColumn;
            anchorColumn = context.column;
            refreshRanges();
        }
    }

    @Override
    public boolean isContiguous() {
        return true;
    }

    @Override
    public int getFirstIndex() { return firstIndex; }

    @Override
    public int getLastIndex() { return lastIndex2; }

    @Override
    public int getFirstRow() { return firstRow; }

    @Override
    public int getLastRow() { return lastRow; }

    @Override
    public int getFirstColumn() { return firstColumn; }

    @Override
    public int getLastColumn() { return lastColumn; }

    /**
     * Packs the output of fillRangeIndices into a new eight-int array in the order applyRanges
     * reads it.
     */
    static int[] buildRangeIndices(int[] indices, int stride, int rowOffset, int columnOffset, int height, int width) {
        int[] results = new int[8];
        fillRangeIndices(indices, stride, rowOffset, columnOffset, height, width, results);
        return results;
    }

    // Fills start, end, first row, first column, last row, last column, first index and last index
    static void fillRangeIndices(int[] indices, int stride, int rowOffset, int columnOffset, int height, int width, int[] rangeIndices) {
        // Starts at the window's top-left encoded position; since entries are sorted, every
        // present cell of the window sits at or after it.
        int position = Arrays.binarySearch(indices, rowOffset * stride + columnOffset);
        int startIndex, endRowIndex, firstIndex, lastIndex, firstRow, firstColumn, lastRow, lastColumn;
        int scanColumn = -1;

        // With no cell at the top-left, the scan starts from the insertion point with firstColumn
        // at width so any in-window column lowers it; if that point is past the end, the range is
        // empty, with start and end both equal to indices.length.
        if (position < 0) {
            position = -position - 1;
            startIndex = position;
            firstIndex = lastIndex = firstRow = lastRow = lastColumn = -1;

            if (position == indices.length) {
                rangeIndices[0] = rangeIndices[1] = position;
                ArrayUtil.fill(rangeIndices, 2, 8, -1);
                return;
            }

            firstColumn = width;
            endRowIndex = -1;
        }
        else {
            // the range starts on an existing cell
            startIndex = endRowIndex = position;
            // With the top-left present, every bounding value starts at 0, scanColumn records its
            // column, and the scan resumes one entry later.
            firstIndex = lastIndex = firstRow = firstColumn = lastRow = lastColumn = 0;
            scanColumn = 0;
            ++position;
        }

        int row, column;

        for (; position < indices.length; ++position) {
            int coords = indices[position];
            row = coords / stride - rowOffset;

            // Entries are sorted, so the first one past the window's last row ends the scan;
            // entries outside the column span are skipped but can still fall inside [startIndex,
            // endIndex) when later ones match.
            if (row >= height) {
                break;
            }

            column = coords % stride - columnOffset;

            if (column < 0 || column >= width) {
                continue;
            }

            // The first in-window entry fixes startIndex and firstIndex; every in-window entry
            // extends lastRow and endRowIndex.
            if (firstRow < 0) {
                firstRow = row;
                startIndex = position;
                firstIndex = row * width + column;
            }

            lastRow = row;
            endRowIndex = position;

            if (column < firstColumn) {
                firstColumn = column;
            }

            if (column > lastColumn) {
                lastColumn = column;
            }

            scanColumn = column;
        }

        // Example: parentStride 10, indices {3, 12, 15, 23, 41}, rowOffset 1, columnOffset 2,
        // height 2, width 3; 12 is found at position 1, 15 is skipped for column 3, 23 becomes row
        // 1 column 1, and 41 is row 3 and stops the scan, giving slice [1, 4), rows 0 to 1,
        // columns 0 to 1 and linear indices 0 to 4. With no in-window entry the slice is left
        // empty at startIndex.
        if (endRowIndex < 0) {
            endRowIndex = startIndex;
            firstColumn = -1;
        }
        else {
            ++endRowIndex;
            // The last in-window entry is the one on lastRow, so its linear index uses the column
            // it had, not lastColumn.
            lastIndex = lastRow * width + scanColumn;
        }

        rangeIndices[0] = startIndex;
        rangeIndices[1] = endRowIndex;
        rangeIndices[2] = firstRow;
        rangeIndices[3] = firstColumn;
        rangeIndices[4] = lastRow;
        rangeIndices[5] = lastColumn;
        rangeIndices[6] = firstIndex;
        rangeIndices[7] = lastIndex;
    }
}
