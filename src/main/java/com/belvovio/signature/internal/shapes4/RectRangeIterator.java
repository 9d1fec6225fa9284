package com.belvovio.signature.internal.shapes4;

/**
 * Offers positional and range access to a rectangular range of a row table.
 */
class RectRangeIterator extends FormulaValueBase {

    /**
     * The row table to read from.
     */
    private final RowTable table;
    /**
     * The starting row index of the rectangular range.
     */
    private final int startRow;
    /**
     * The ending row index of the rectangular range.
     */
    private final int endRow;
    /**
     * The starting column index of the rectangular range.
     */
    private final short startCol;
    /**
     * The ending column index of the rectangular range.
     */
    private final short endCol;
    /**
     * A cursor for the current row's records.
     */
    private RecordReader rowCursor;
    /**
     * Current cell offset from top of range.
     */
    private int currentRow = -1;
    /**
     * Current cell offset from left of range.
     */
    private int currentCol = -1;
    /**
     * The cell, if any, currently pointed at by the row cursor.
     */
    private CellValue2 currentSpan;
    /**
     * Whether the occupied bounds of the range are known; set at once for an empty range.
     */
    private boolean emptyRange = false;
    /**
     * The last table row covered by the range.
     */
    private int lastRowIndex;
    /**
     * The first table row covered by the range.
     */
    private int firstRowIndex;
    /**
     * The cursor for the row blocks of the range.
     */
    private int spanCursor;
    /**
     * The occupied row bounds, relative to the start row.
     */
    private int minRow, maxRow;
    /**
     * The occupied column bounds.
     */
    private int minCol, maxCol;
    /**
     * The cached value of the current cell.
     */
    private FormulaValue cachedCell;

    /**
     * Creates a new rectangular cell range for the given table reference.
     *
     * @param ctx the context to use
     * @param ss  the row table to access
     * @param sr  the starting row index
     * @param sc  the starting column index
     * @param er  the ending row index
     * @param ec  the ending column index
     */
    public RectRangeIterator(EvalContext ctx, RowTable ss,
                             int sr, int sc, int er, int ec) {
        super(ctx, ss.emptyValue);
        table = ss;
        startRow = sr;
        endRow = er;
        startCol = (short) sc;
        endCol = (short) ec;
        minCol = startCol;
        maxCol = endCol;
        // A negative findRow result encodes the insertion point as -(point)-1, so the first stored
        // row at or after sr is used. For example, -4 gives 3.
        firstRowIndex = ss.findRow(sr);
        if (firstRowIndex < 0)
            firstRowIndex = -firstRowIndex - 1;
        lastRowIndex = ss.findRow(er);
        if (lastRowIndex < 0) {
            // For the end row, the insertion point minus one gives the last stored row before er.
            // For example, -4 gives 2.
            lastRowIndex = -lastRowIndex - 2;
        }
        // No stored row lies within sr..er.
        if (lastRowIndex < firstRowIndex) {
            emptyRange = true;
            // Negative bounds mark the range as empty. reset returns early on them, and moveNext
            // fails because spanCursor exceeds lastRowIndex.
            lastRowIndex = firstRowIndex = minRow = maxRow = -1;
        } else {
            RecordBuffer rr = ss.getRow(firstRowIndex);
            minRow = rr.getIndex() - startRow;
            if (lastRowIndex > firstRowIndex) {
                maxRow = ss.getRow(lastRowIndex).getIndex()
                        - startRow;
            } else {
                maxRow = minRow;
                // A single stored row gets its cursor now, because reset rewinds it instead of
                // opening a new one.
                rowCursor = rr.openRange(sc, ec);
            }
            spanCursor = firstRowIndex - 1;
        }
    }

    /**
     * Copy constructor.
     *
     * @param other the range to copy
     * @param ctx   the context to use, if different
     */
    private RectRangeIterator(RectRangeIterator other, EvalContext ctx) {
        // A null context keeps the source's context.
        super(ctx == null ? other.context : ctx, other.emptyValue);
        table = other.table;
        startRow = other.startRow;
        endRow = other.endRow;
        startCol = other.startCol;
        endCol = other.endCol;
        emptyRange = other.emptyRange;
        lastRowIndex = other.lastRowIndex;
        firstRowIndex = other.firstRowIndex;
        minRow = other.minRow;
        maxRow = other.maxRow;
        minCol = other.minCol;
        maxCol = other.maxCol;
        currentSpan = other.currentSpan;
        cachedCell = other.cachedCell;
        // The row cursor and the current row and column are not copied, so the copy must be reset
        // or sought before it is read.
        spanCursor = other.spanCursor;
    }

    @Override
    public EvalIterator copy() {
        return new RectRangeIterator(this, context);
    }

    @Override
    public EvalIterator withContext(EvalContext ctx) {
        return new RectRangeIterator(this, ctx);
    }

    @Override
    public int getRowCount() {
        return endRow - startRow + 1;
    }

    @Override
    public int getColumnCount() {
        return endCol - startCol + 1;
    }

    @Override
    public int size() {
        // Rows times columns. For example, rows 1..3 and columns 2..5 give 12.
        return getRowCount() * getColumnCount();
    }

    @Override
    public boolean supportsReverse() {
        return false;
    }

    @Override
    public boolean isVertical() {
        return false;
    }

    @Override
    public boolean isTransposed() {
        return false;
    }

    @Override
    public FormulaValue cellAt(int nlr, int nlc) {
        // Rows outside the occupied bounds are empty without a table lookup.
        if (nlr < minRow || nlr > maxRow)
            return emptyValue;
        int nc = nlc + startCol;
        // Once extents are known, columns outside them are empty, and a single occupied cell is
        // served from the cache.
        if (emptyRange) {
            if (nc < minCol || nc > maxCol)
                return emptyValue;
            else if (minRow == maxRow && minCol == maxCol)
                return cachedCell;
        }
        int rowOffset = table.findRow(nlr + startRow);
        if (rowOffset < 0)
            return emptyValue;
        return resolve(table.getRow(rowOffset), nc);
    }

    /**
     * Rewinds to the start of the range.
     */
    @Override
    public void reset() {
        // A negative minRow means no occupied row, so there is nothing to rewind.
        if (minRow < 0)
            return;
        if (minRow == maxRow) {
            currentRow = minRow;
            // A single known cell is returned by moveNext's negative-cursor branch, so -1 makes
            // the next moveNext yield it exactly once.
            if (emptyRange && minCol == maxCol) {
                spanCursor = -1;
                currentCol = minCol - startCol;
            } else {
                spanCursor = firstRowIndex;
                rowCursor.reset();
            }
            return;
        }
        spanCursor = firstRowIndex;
        RecordBuffer rr = table.getRow(spanCursor);
        currentRow = rr.getIndex() - startRow;
        rowCursor = rr.openRange(minCol, maxCol);
    }

    @Override
    public boolean moveNext() {
        // A cursor past lastRowIndex means the range is exhausted.
        if (spanCursor > lastRowIndex)
            return false;
        else if (spanCursor < 0) {
            // Single-cell case: the cursor moves past the end so the following call returns false.
            spanCursor = lastRowIndex + 1;
            return true;
        } else if (advanceWithinRow())
            return true;
        spanCursor++;
        if (spanCursor > lastRowIndex)
            return false;
        return findNextRow();
    }

    @Override
    public boolean seekCell(int nlr, int nlc) {
        // Asking past the last occupied row exhausts the iterator.
        if (nlr > maxRow) {
            spanCursor = lastRowIndex + 1;
            return false;
        }
        // A row before the occupied bounds resolves to the first cell of the range.
        if (nlr < minRow) {
            reset();
            return moveNext();
        }
        // On the current row, the exact column is tried first, then the next cell in that row,
        // then later rows.
        if (nlr == currentRow) {
            if (nlc == currentCol)
                return true;
            int col = nlc + startCol;
            if (rowCursor.seek(col)) {
                currentSpan = rowCursor.current();
                if (!isEmptyValue(currentSpan)) {
                    currentCol = currentSpan.column
                            - startCol;
                    cachedCell = null;
                    return true;
                }
            }
            if (advanceWithinRow())
                return true;
            spanCursor++;
            if (nlr == maxRow)
                return false;
        } else {
            // Jump to the stored row, or to the first stored row after it when it is absent.
            spanCursor = table.findRow(nlr + startRow);
            if (spanCursor < 0) {
                spanCursor = -spanCursor - 1;
                if (spanCursor > lastRowIndex)
                    return false;
            }
        }
        return findNextRow();
    }

    /**
     * Seeks the cell at the given index, counted row by row.
     */
    @Override
    public boolean seekIndex(int i) {
        // Row-major order. With 4 columns, index 9 is row 2, column 1.
        int c = getColumnCount();
        int lc = i % c;
        return seekCell((i / c), lc);
    }

    /**
     * Advances from the position pointed at by the row cursor last time to the next cell
     * within the current table row.
     *
     * @return whether a valid cell was pointed at by the row cursor
     */
    private boolean advanceWithinRow() {
        // Records whose value is empty are skipped. cachedCell is cleared so getCurrentCell
        // rebuilds it for the new position.
        if (rowCursor.next()) {
            currentSpan = rowCursor.current();
            if (!isEmptyValue(currentSpan)) {
                currentCol = currentSpan.column - startCol;
                cachedCell = null;
                return true;
            }
            while (rowCursor.next()) {
                currentSpan = rowCursor.current();
                if (!isEmptyValue(currentSpan)) {
                    currentCol = currentSpan.column
                            - startCol;
                    cachedCell = null;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finds the next valid cell position, starting at the current table row.
     *
     * @return whether a row with a valid cell was found
     */
    private boolean findNextRow() {
        // Scans stored rows from spanCursor through lastRowIndex. currentRow changes only when a
        // non-empty cell is found.
        RecordBuffer rr = table.getRow(spanCursor);
        rowCursor = rr.openRange(minCol, maxCol);
        if (advanceWithinRow()) {
            currentRow = rr.getIndex() - startRow;
            return true;
        } else {
            spanCursor++;
            while (spanCursor <= lastRowIndex) {
                rr = table.getRow(spanCursor);
                rowCursor = rr.openRange(minCol, maxCol);
                if (advanceWithinRow()) {
                    currentRow = rr.getIndex() - startRow;
                    return true;
                } else
                    spanCursor++;
            }
        }
        return false;
    }

    @Override
    public FormulaValue getCurrentCell() {
        // Built lazily and reused until the position changes.
        if (cachedCell == null)
            cachedCell = CellRangeFactory.createValue(currentSpan, context);
        return cachedCell;
    }

    @Override
    public int getCurrentRow() {
        return currentRow;
    }

    @Override
    public int getCurrentColumn() {
        return currentCol;
    }

    @Override
    public int getCurrentIndex() {
        // Row-major index. With width 4, row 2 and column 1 give 9.
        return currentRow * (endCol - startCol + 1)
                + currentCol;
    }

    @Override
    public EvalIterator getRow(int r) {
        int rowOffset = table.findRow(r + startRow);
        // A row absent from the table yields an empty iterator one row high and as wide as the
        // range.
        if (rowOffset < 0)
            return new EmptyCellIterator(null, 11, 1,
                    getColumnCount());
        return new RangeIterator(context, table.getRow(rowOffset),
                startCol, endCol, table.emptyValue);
    }

    @Override
    public EvalIterator getSubRange(int row, int column, int width, int height) {
        int rowOffset = table.findRow(row + startRow);
        if (rowOffset < 0)
            return new EmptyCellIterator(null, 11, 1, width);
        int col = column + startCol;
        // Spans width columns starting at column, read from one stored row.
        return new RangeIterator(context, table.getRow(rowOffset), col, col
                + width - 1, table.emptyValue);
    }

    @Override
    public EvalIterator getColumn(int cb) {
        return new TextRangeCursor(context, table, cb + startCol,
                startRow, endRow);
    }

    @Override
    public EvalIterator getRectangle(int xl, int yt, int xr, int yb) {
        int top = yt + startRow;
        return new TextRangeCursor(context, table, xl + startCol, top, top
                + xr - 1);
    }

    @Override
    public boolean isComputed() {
        return emptyRange;
    }

    @Override
    public int getMinRow() {
        // The extents are computed on the first call only, since computeExtents sets emptyRange.
        if (!emptyRange) {
            computeExtents();
        }
        return minRow;
    }

    @Override
    public int getMaxRow() {
        if (!emptyRange) {
            computeExtents();
        }
        return maxRow;
    }

    @Override
    public int getMinCol() {
        if (!emptyRange) {
            computeExtents();
        }
        // minCol is an absolute table column, so startCol is subtracted to make it range-relative.
        return minCol - startCol;
    }

    @Override
    public int getMaxCol() {
        if (!emptyRange) {
            computeExtents();
        }
        return maxCol - startCol;
    }

    @Override
    public int getMinIndex() {
        if (!emptyRange) {
            computeExtents();
        }
        // Row-major index of the occupied corner. For example, width 4, minRow 1 and relative
        // minCol 2 give 6.
        return minRow * (endCol - startCol + 1)
                + minCol - startCol;
    }

    @Override
    public int getMaxIndex() {
        if (!emptyRange) {
            computeExtents();
        }
        return maxRow * (endCol - startCol + 1)
                + maxCol - startCol;
    }

    /**
     * Narrows the row and column bounds, and firstRowIndex and lastRowIndex, to the cells actually
     * present. Rows stay absolute during the scan and become relative to startRow at the end.
     */
    private void computeExtents() {
        emptyRange = true;
        // The column bounds start inverted so that the first cell found narrows both. For columns
        // 2..5 they start at 6 and 1.
        minCol = endCol + 1;
        maxCol = startCol - 1;
        minRow = -1;
        int minStart = 0;
        for (int rn = firstRowIndex; rn <= lastRowIndex; ++rn) {
            RecordBuffer rr = table.getRow(rn);
            int col;
            short start;
            // While a column left of minCol may still exist, each row is searched from the left.
            // findColumn reports the column it found through columnRef.
            if (minCol > startCol) {
                columnRef.value = startCol;
                col = rr.findColumn(columnRef, -1, (short) -1,
                        true, false);
                if (col > -1) {
                    if (minCol > columnRef.value)
                        minCol = columnRef.value;
                    if (minRow < 0) {
                        minRow = rr.getIndex();
                        firstRowIndex = rn;
                        maxCol = minCol;
                    }
                    maxRow = rr.getIndex();
                    minStart = rn;
                    if (maxCol < endCol) {
                        start = columnRef.value;
                        columnRef.value = endCol;
                        rr.findColumn(columnRef, col, start,
                                true, true);
                        if (maxCol < columnRef.value)
                            maxCol = columnRef.value;
                    }
                }
            } else {
                // minCol is already at startCol, so only the right edge can still widen.
                columnRef.value = endCol;
                col = rr.findColumn(columnRef, -1, (short) -1,
                        true, true);
                if (col > -1) {
                    if (maxCol < columnRef.value)
                        maxCol = columnRef.value;
                    if (minRow < 0) {
                        minRow = rr.getIndex();
                        firstRowIndex = rn;
                    }
                    maxRow = rr.getIndex();
                    minStart = rn;
                }
            }
        }
        // No occupied cell: every bound is -1.
        if (minRow < 0) {
            maxRow = -1;
            minCol = -1;
            maxCol = -1;
        } else {
            lastRowIndex = minStart;
            // A single occupied cell is cached, and a single occupied row opens its cursor for
            // reset.
            if (minRow == maxRow) {
                if (minCol == maxCol) {
                    currentSpan = table.getCell(minRow, minCol);
                    cachedCell = CellRangeFactory.createValue(
                            currentSpan, context);
                } else
                    rowCursor = table.getRow(firstRowIndex).openRange(
                            startCol, endCol);
                minRow -= startRow;
                maxRow = minRow;
            } else {
                minRow -= startRow;
                maxRow -= startRow;
            }
        }
    }
}
