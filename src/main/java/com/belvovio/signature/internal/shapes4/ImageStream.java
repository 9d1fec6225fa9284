/*
 * Presents chosen rows of an underlying CellIterator as their own grid: view row n maps to
 * underlying row indices[n], while columns pass through unchanged. Navigation translates view
 * positions into seeks on the underlying cursor and skips selected rows that hold no cells. As
 * seeks fail, limitRow and limitCol shrink to the last underlying cell that can still exist, which
 * lets later calls stop early. computeRange works out the first and last non-empty view rows and
 * the column span on first request and caches them behind the exhausted flag, which invalidate
 * also sets for an empty view. wrapCursor and restrictTo build further views over the same
 * indices.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Cursor view that exposes only the given rows of an underlying cursor.
 */
class ImageStream extends com.belvovio.signature.internal.shapes4.CellIteratorBase {
    /**
     * Position within indices of the current row; -1 before the first advance and after reset.
     */
    private int index;
    private final int[] indices;
    /**
     * When false, indices are treated as ascending, so scans stop at the first entry past
     * limitRow; when true, no order is assumed and each entry is checked.
     */
    private final boolean reversed;
    /**
     * Set once the range fields hold a final result, either by computeRange or by invalidate; the
     * range getters then stop rescanning.
     */
    private boolean exhausted;
    private int firstIndex;
    private int lastIndex;
    private int minPos;
    private int maxPos;
    /**
     * Last underlying row and column that may still hold a cell; anything after it is skipped, and
     * failed seeks lower it.
     */
    private int limitRow;
    private int limitCol;
    
    /**
     * Limits start at the underlying cursor's own bounds when it reports them, and the view is
     * marked empty up front if no selected row can fall inside them; without bounds, limits cover
     * the whole grid.
     */
    ImageStream(com.belvovio.signature.internal.shapes4.CellIterator cursor, int[] indices, boolean reversed) {
        super(cursor);
        this.index = -1;
        this.lastIndex = -1;
        this.indices = indices;
        this.reversed = reversed;
        if (this.cells.hasLimit()) {
            this.limitRow = this.cells.getLastIndex();
            this.limitCol = this.cells.getMaxPos();
            if (this.limitRow < 0) {
                this.invalidate();
            }
            else if (this.reversed) {
                final int minRow = this.cells.getFirstIndex();
                // Unordered case: the view is empty only if every entry lies outside the
                // underlying first and last rows. With data in rows 4 to 9 and indices [2, 12, 6],
                // the view stays valid because 6 is in range.
                final int checkRow = this.indices[0];
                if (checkRow < minRow || checkRow > this.limitRow) {
                    boolean invalid = true;
                    if (this.indices.length > 1) {
                        for (int i = 1; i < this.indices.length; ++i) {
                            final int high = this.indices[i];
                            if (high >= minRow && high <= this.limitRow) {
                                invalid = false;
                                break;
                            }
                        }
                    }
                    if (invalid) {
                        this.invalidate();
                    }
                }
            }
            else if (this.indices[0] > this.limitRow || this.indices[this.indices.length - 1] < this.cells.getFirstIndex()) {
                this.invalidate();
            }
        }
        else {
            this.limitRow = this.cells.getRowCount() - 1;
            this.limitCol = this.cells.getColumnCount() - 1;
        }
    }
    
    /**
     * The new view keeps the same selection, the current limits and the cached range if it is
     * final, but starts unpositioned.
     */
    @Override
    protected com.belvovio.signature.internal.shapes4.CellIterator wrapCursor(final com.belvovio.signature.internal.shapes4.CellIterator cursor) {
        return new ImageStream(this, cursor);
    }
    
    /**
     * A view row, meaning a position in indices, not an underlying row number.
     */
    @Override
    public int getRow() {
        return this.index;
    }
    
    /**
     * Linear position in view coordinates: with 10 columns, view row 2 at column 3 gives 23.
     */
    @Override
    public int getPosition() {
        return this.index * this.cells.getColumnCount() + this.cells.getColumn();
    }
    
    @Override
    public int getRowCount() {
        return this.indices.length;
    }
    
    @Override
    public int getTotal() {
        return this.indices.length * this.cells.getColumnCount();
    }
    
    /**
     * Needs exactly one selected row and a single-value underlying cursor.
     */
    @Override
    public boolean isSingleton() {
        return this.indices.length == 1 && this.cells.isSingleValue();
    }
    
    @Override
    public boolean hasSingleIndex() {
        return this.indices.length == 1;
    }
    
    /**
     * index is a view row and is mapped through indices; pointIndex passes through unchanged.
     */
    @Override
    public com.belvovio.signature.internal.shapes4.CellValue valueAt(final int index, final int pointIndex) {
        return this.cells.valueAt(this.indices[index], pointIndex);
    }
    
    @Override
    public void reset() {
        this.index = -1;
    }
    
    /**
     * The cached range is copied only when final; otherwise the new view computes its own on
     * demand.
     */
    private ImageStream(final ImageStream cursor, final com.belvovio.signature.internal.shapes4.CellIterator cells) {
        super(cells);
        this.index = -1;
        this.lastIndex = -1;
        this.indices = cursor.indices;
        this.reversed = cursor.reversed;
        if (cursor.exhausted) {
            this.exhausted = true;
            this.firstIndex = cursor.firstIndex;
            this.lastIndex = cursor.lastIndex;
            this.minPos = cursor.minPos;
            this.maxPos = cursor.maxPos;
        }
        this.limitRow = cursor.limitRow;
        this.limitCol = cursor.limitCol;
    }
    
    /**
     * Moves to the first cell at or after column cpos of view row npos or a later selected row,
     * returning false when none remains. On success index may end past npos, because the
     * underlying seek can land on a later selected row.
     */
    @Override
    public boolean seekCell(final int npos, final int cpos) {
        // A final range rules out view rows after the last non-empty one.
        if (this.exhausted && npos > this.lastIndex) {
            return false;
        }
        int targetIndex = this.indices[npos];
        if (this.reversed) {
            int cursorIndex = -1;
            if (targetIndex < this.limitRow || (targetIndex == this.limitRow && cpos <= this.limitCol)) {
                if (this.cells.seekCell(targetIndex, cpos)) {
                    cursorIndex = this.cells.getRow();
                    if (cursorIndex == targetIndex) {
                        this.index = npos;
                        return true;
                    }
                }
                else if (cpos == 0) {
                    this.limitRow = targetIndex - 1;
                    if (targetIndex == 0) {
                        this.invalidate();
                        return false;
                    }
                    this.limitCol = (this.cells.hasLimit() ? this.cells.getMaxPos() : (this.cells.getColumnCount() - 1));
                }
                else {
                    this.limitRow = targetIndex;
                    this.limitCol = cpos - 1;
                }
            }
            // Remaining entries are tried in turn; cursorIndex holds the row the underlying cursor
            // landed on (-1 if none) and depth the last row sought.
            this.index = npos + 1;
            if (this.index == this.indices.length) {
                return false;
            }
            int depth = targetIndex;
            while (this.index < this.indices.length) {
                targetIndex = this.indices[this.index];
                if (cursorIndex == targetIndex) {
                    return true;
                }
                if (targetIndex <= this.limitRow && (targetIndex != this.limitRow || cpos <= this.limitCol)) {
                    // Seeks only if the target is at or after the landing row, or before the last
                    // row sought, since rows in between were passed over by that seek. With
                    // indices [5, 7, 2] and a seek for 5 landing on row 8, row 7 is skipped and
                    // row 2 is sought.
                    if (cursorIndex <= targetIndex || targetIndex < depth) {
                        if (this.cells.seekCell(targetIndex, cpos)) {
                            cursorIndex = this.cells.getRow();
                            if (cursorIndex == targetIndex) {
                                return true;
                            }
                            depth = targetIndex;
                        }
                        else if (cpos == 0) {
                            this.limitRow = targetIndex - 1;
                            if (targetIndex == 0) {
                                this.invalidate();
                                return false;
                            }
                            this.limitCol = (this.cells.hasLimit() ? this.cells.getMaxPos() : (this.cells.getColumnCount() - 1));
                        }
                        else {
                            this.limitRow = targetIndex;
                            this.limitCol = cpos - 1;
                        }
                    }
                }
                ++this.index;
            }
            return false;
        }
        // Ascending case: a target past the limit cell means no later selected row can match
        // either.
        if (targetIndex > this.limitRow || (targetIndex == this.limitRow && cpos > this.limitCol)) {
            return false;
        }
        if (!this.cells.seekCell(targetIndex, cpos)) {
            if (cpos == 0) {
                this.limitRow = targetIndex - 1;
                if (targetIndex == 0) {
                    this.invalidate();
                }
                else {
                    this.limitCol = (this.cells.hasLimit() ? this.cells.getMaxPos() : (this.cells.getColumnCount() - 1));
                }
            }
            else {
                this.limitRow = targetIndex;
                this.limitCol = cpos - 1;
            }
            return false;
        }
        // The underlying cursor may land on a later row; the loop moves index to an entry matching
        // it and seeks again only for entries at or after the landing row.
        int currentIndex = this.cells.getRow();
        if (currentIndex == targetIndex) {
            this.index = npos;
            return true;
        }
        this.index = npos + 1;
        if (this.index == this.indices.length) {
            return false;
        }
        while (this.index < this.indices.length) {
            targetIndex = this.indices[this.index];
            if (currentIndex == targetIndex) {
                return true;
            }
            if (currentIndex <= targetIndex) {
                if (targetIndex > this.limitRow || (targetIndex == this.limitRow && cpos > this.limitCol)) {
                    return false;
                }
                if (!this.cells.seekCell(targetIndex, cpos)) {
                    if (cpos == 0) {
                        this.limitRow = targetIndex - 1;
                        this.limitCol = (this.cells.hasLimit() ? this.cells.getMaxPos() : (this.cells.getColumnCount() - 1));
                    }
                    else {
                        this.limitRow = targetIndex;
                        this.limitCol = cpos - 1;
                    }
                    return false;
                }
                currentIndex = this.cells.getRow();
                if (currentIndex == targetIndex) {
                    return true;
                }
            }
            ++this.index;
        }
        return false;
    }
    
    /**
     * Splits a linear view position by the column count: 23 with 10 columns seeks view row 2,
     * column 3.
     */
    @Override
    public boolean seekPosition(final int pos) {
        final int columns = this.cells.getColumnCount();
        return this.seekCell(pos / columns, pos % columns);
    }
    
    /**
     * The first call places the underlying cursor on the first selected row, by reset and advance
     * for row 0 and by seeking otherwise. Later calls step it one cell and succeed while it stays
     * on the current row. When the cursor changes row, the entries that follow are matched as in
     * seekCell at column 0.
     */
    @Override
    public boolean advance() {
        int targetIndex;
        boolean seeked;
        if (this.index < 0) {
            // An empty view, where invalidate left firstIndex at -1, yields nothing without
            // touching the underlying cursor.
            if (this.exhausted && this.firstIndex < 0) {
                return false;
            }
            this.index = 0;
            targetIndex = this.indices[0];
            if (targetIndex == 0) {
                this.cells.reset();
                seeked = this.cells.advance();
            }
            else {
                seeked = this.cells.seekCell(targetIndex, 0);
            }
        }
        else {
            targetIndex = this.indices[this.index];
            seeked = this.cells.advance();
        }
        if (this.reversed) {
            int cursorIndex;
            if (seeked) {
                cursorIndex = this.cells.getRow();
                if (cursorIndex == targetIndex) {
                    return true;
                }
            }
            else {
                // No further underlying cell, so the limit drops below targetIndex and a target of
                // row 0 empties the view.
                cursorIndex = -1;
                this.limitRow = targetIndex - 1;
                if (targetIndex == 0) {
                    this.invalidate();
                    return false;
                }
                this.limitCol = (this.cells.hasLimit() ? this.cells.getMaxPos() : (this.cells.getColumnCount() - 1));
            }
            ++this.index;
            if (this.index == this.indices.length) {
                return false;
            }
            int depth = targetIndex;
            while (this.index < this.indices.length) {
                targetIndex = this.indices[this.index];
                if (cursorIndex == targetIndex) {
                    return true;
                }
                // Same skip rule as in seekCell, applied at column 0.
                if (targetIndex <= this.limitRow && (cursorIndex <= targetIndex || targetIndex < depth)) {
                    if (this.cells.seekCell(targetIndex, 0)) {
                        cursorIndex = this.cells.getRow();
                        if (cursorIndex == targetIndex) {
                            return true;
                        }
                        depth = targetIndex;
                    }
                    else {
                        this.limitRow = targetIndex - 1;
                        if (targetIndex == 0) {
                            this.invalidate();
                            return false;
                        }
                        this.limitCol = (this.cells.hasLimit() ? this.cells.getMaxPos() : (this.cells.getColumnCount() - 1));
                    }
                }
                ++this.index;
            }
            return false;
        }
        if (seeked) {
            int currentIndex = this.cells.getRow();
            if (currentIndex == targetIndex) {
                return true;
            }
            while (this.index < this.indices.length) {
                targetIndex = this.indices[this.index];
                if (currentIndex == targetIndex) {
                    return true;
                }
                if (currentIndex <= targetIndex) {
                    if (targetIndex > this.limitRow) {
                        return false;
                    }
                    if (!this.cells.seekCell(targetIndex, 0)) {
                        this.limitRow = targetIndex - 1;
                        if (targetIndex == 0) {
                            this.invalidate();
                        }
                        else {
                            this.limitCol = (this.cells.hasLimit() ? this.cells.getMaxPos() : (this.cells.getColumnCount() - 1));
                        }
                        return false;
                    }
                    currentIndex = this.cells.getRow();
                    if (currentIndex == targetIndex) {
                        return true;
                    }
                }
                ++this.index;
            }
            return false;
        }
        // Ascending case with no further cell: rows from targetIndex on cannot hold cells, so the
        // limit is pulled back before failing.
        if (targetIndex <= this.limitRow) {
            this.limitRow = targetIndex - 1;
            if (targetIndex == 0) {
                this.invalidate();
            }
            else {
                this.limitCol = (this.cells.hasLimit() ? this.cells.getMaxPos() : (this.cells.getColumnCount() - 1));
            }
        }
        return false;
    }
    
    @Override
    public com.belvovio.signature.internal.shapes4.CellValue getValue() {
        return this.cells.getValue();
    }
    
    /**
     * View rows are mapped through indices; columns and points pass through unchanged.
     */
    @Override
    public com.belvovio.signature.internal.shapes4.CellIterator rowCursor(final int index) {
        return this.cells.rowCursor(this.indices[index]);
    }
    
    @Override
    public com.belvovio.signature.internal.shapes4.CellIterator getRegion(final int startIndex, final int beginPoint, final int endIndex, final int endPoint) {
        return this.cells.getRegion(this.indices[startIndex], beginPoint, this.indices[endIndex], endPoint);
    }
    
    /**
     * A single-value underlying cursor is returned as this view; otherwise the restricted cursor
     * gets a fresh view with the same selection and no cached range.
     */
    @Override
    public com.belvovio.signature.internal.shapes4.CellIterator restrictTo(final int newRow) {
        if (this.cells.isSingleValue()) {
            return this;
        }
        final com.belvovio.signature.internal.shapes4.CellIterator more = this.cells.restrictTo(newRow);
        return new ImageStream(more, this.indices, this.reversed);
    }
    
    /**
     * Returns true when the view is proven empty or the range is already final, and false
     * otherwise. Until computeRange runs, lastIndex and firstIndex hold underlying row numbers
     * here, and lastIndex >= 0 marks that the check already ran.
     */
    @Override
    public boolean hasLimit() {
        if (!this.exhausted) {
            // Cheap check against the underlying bounds; invalidates when no row can match.
            if (this.lastIndex >= 0 || !this.cells.hasLimit()) {
                return false;
            }
            this.lastIndex = this.cells.getLastIndex();
            if (this.lastIndex < 0) {
                this.invalidate();
                return true;
            }
            if (this.lastIndex == this.indices[0]) {
                return false;
            }
            // The data ends before indices[0]: an ascending view is empty, while an unordered view
            // survives if any other entry is at or before that last row.
            if (this.lastIndex < this.indices[0]) {
                if (this.reversed) {
                    for (int i = 1; i < this.indices.length; ++i) {
                        if (this.indices[i] <= this.lastIndex) {
                            return false;
                        }
                    }
                }
                this.invalidate();
                return true;
            }
            this.firstIndex = this.cells.getFirstIndex();
            // Mirror test at the start: the data begins after the last selected row, and an
            // unordered view survives if any earlier entry reaches it.
            if (this.firstIndex > this.indices[this.indices.length - 1]) {
                if (this.reversed) {
                    for (int i = this.indices.length - 2; i > -1; --i) {
                        if (this.indices[i] >= this.firstIndex) {
                            return false;
                        }
                    }
                }
                this.invalidate();
                return true;
            }
            return false;
        }
        else {
            return this.exhausted;
        }
    }
    
    /**
     * Range getters compute once and then return the cached value; after invalidate they return
     * -1.
     */
    @Override
    public int getLastIndex() {
        if (!this.exhausted) {
            this.computeRange();
        }
        return this.lastIndex;
    }
    
    @Override
    public int getMaxPos() {
        if (!this.exhausted) {
            this.computeRange();
        }
        return this.maxPos;
    }
    
    @Override
    public int getFirstIndex() {
        if (!this.exhausted) {
            this.computeRange();
        }
        return this.firstIndex;
    }
    
    @Override
    public int getMinPos() {
        if (!this.exhausted) {
            this.computeRange();
        }
        return this.minPos;
    }
    
    /**
     * Linear start in view coordinates: with 10 columns, firstIndex 1 and minPos 2 give 12.
     */
    @Override
    public int getStartPosition() {
        if (!this.exhausted) {
            this.computeRange();
        }
        return this.firstIndex * this.cells.getColumnCount() + this.minPos;
    }
    
    @Override
    public int getEndPosition() {
        if (!this.exhausted) {
            this.computeRange();
        }
        return this.lastIndex * this.cells.getColumnCount() + this.maxPos;
    }
    
    /**
     * Marks the range final and empty; getFirstIndex, getLastIndex, getMinPos and getMaxPos then
     * return -1, and advance fails at once.
     */
    private void invalidate() {
        this.exhausted = true;
        this.firstIndex = -1;
        this.lastIndex = -1;
        this.minPos = -1;
        this.maxPos = -1;
    }
    
    // Scans the selected rows to find the first/last row and the column span, then restores the cursor.
    private void computeRange() {
        com.belvovio.signature.internal.shapes4.CellIterator cursor;
        int cursorIndex;
        int cursorPos;
        // While this view is positioned, a delegate of the underlying cursor is scanned so the
        // live position is untouched. Without a delegate, the underlying cursor itself is used and
        // its row and column are remembered for restoring, unless they are out of bounds.
        if (this.index >= 0 && !this.cells.isInvalid()) {
            cursor = this.cells.getDelegate();
            if (cursor == null) {
                cursor = this.cells;
                cursorIndex = cursor.getRow();
                cursorPos = cursor.getColumn();
                if (cursorIndex < 0 || cursorPos < 0 || cursorIndex >= cursor.getRowCount() || cursorPos >= cursor.getColumnCount()) {
                    cursorIndex = -1;
                    cursorPos = -1;
                }
            }
            else {
                cursorIndex = -1;
                cursorPos = -1;
            }
        }
        else {
            cursor = this.cells;
            cursorIndex = -1;
            cursorPos = -1;
        }
        // Widest column any row can reach; once endPos equals it, no further row can widen the
        // span and rows are no longer walked.
        final int maxPos = cursor.hasLimit() ? cursor.getMaxPos() : (cursor.getColumnCount() - 1);
        int minPos = -1;
        int endPos = -1;
        // With 10 columns, indices [1, 3], row 1 holding columns 2 to 4 and row 3 columns 0 to 6:
        // walking row 1 gives minPos 2 and endPos 4. Row 3 starts at 0, so a seek to (3, 5) and a
        // walk reach 6, giving firstIndex 0, lastIndex 1, minPos 0 and maxPos 6.
        for (int i = 0; i < this.indices.length; ++i) {
            final int targetIndex = this.indices[i];
            // Entries past limitRow cannot hold cells; for ascending indices none after them can
            // either, so the scan ends.
            if (targetIndex > this.limitRow) {
                if (!this.reversed) {
                    break;
                }
            }
            else {
                // A failed seek at column 0 means no cells from this row on: row 0 empties the
                // view, otherwise the limit drops to the previous row.
                if (!cursor.seekCell(targetIndex, 0)) {
                    if (targetIndex == 0) {
                        this.invalidate();
                        return;
                    }
                    this.limitRow = targetIndex - 1;
                    this.limitCol = (cursor.hasLimit() ? cursor.getMaxPos() : (cursor.getColumnCount() - 1));
                    if (!this.reversed) {
                        break;
                    }
                }
                // The seek may land on a later row, which does not count for this entry;
                // firstIndex and lastIndex record the position i in indices, not the row.
                if (cursor.getRow() == targetIndex) {
                    this.lastIndex = i;
                    int curPos = cursor.getColumn();
                    if (minPos < 0) {
                        this.firstIndex = i;
                        minPos = curPos;
                        endPos = curPos;
                    }
                    else if (curPos < minPos) {
                        minPos = curPos;
                    }
                    if (endPos != maxPos) {
                        // A row starting at or just before the current end is walked cell by cell
                        // to its last column; running out of data there caps the limit at that
                        // cell.
                        if (curPos >= endPos - 1) {
                            while (true) {
                                if (!cursor.advance()) {
                                    if (this.limitRow >= targetIndex) {
                                        this.limitRow = targetIndex;
                                        this.limitCol = curPos;
                                        break;
                                    }
                                    break;
                                }
                                else {
                                    if (cursor.getRow() != targetIndex) {
                                        break;
                                    }
                                    curPos = cursor.getColumn();
                                }
                            }
                            if (curPos > endPos) {
                                endPos = curPos;
                            }
                        }
                        else if (endPos < maxPos && (this.limitRow > targetIndex || (this.limitRow == targetIndex && this.limitCol > endPos))) {
                            if (cursor.seekCell(targetIndex, endPos + 1)) {
                                if (cursor.getRow() == targetIndex) {
                                    curPos = cursor.getColumn();
                                    while (true) {
                                        if (cursor.advance()) {
                                            if (cursor.getRow() == targetIndex) {
                                                curPos = cursor.getColumn();
                                                continue;
                                            }
                                        }
                                        else if (this.limitRow >= targetIndex) {
                                            this.limitRow = targetIndex;
                                            this.limitCol = curPos;
                                        }
                                        endPos = curPos;
                                        break;
                                    }
                                }
                            }
                            else if (this.limitRow >= targetIndex) {
                                this.limitRow = targetIndex;
                                this.limitCol = endPos;
                            }
                        }
                    }
                }
            }
        }
        // No selected row held a cell, so the view is empty.
        if (minPos < 0) {
            this.invalidate();
        }
        else {
            this.exhausted = true;
            this.minPos = minPos;
            this.maxPos = endPos;
        }
        // Puts the underlying cursor back at its remembered cell, or releases the delegate used
        // for the scan.
        if (cursorIndex > -1) {
            cursor.seekCell(cursorIndex, cursorPos);
        }
        else if (cursor != this.cells) {
            cursor.release(true);
        }
    }
}
