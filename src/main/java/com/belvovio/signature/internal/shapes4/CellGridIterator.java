/*
 * Merges an array of sub-iterators into one row-major walk over a grid, where currentRow stays
 * below columns, currentColumn stays below rows, and a position's flat index is currentRow * rows
 * + currentColumn. primaryCount and secondaryCount split the cells array into three ranges:
 * primary subs are asked for whole cells, secondary subs only for a column, and tertiary subs only
 * for a row. containsCell and nextCell first move the cursor to the sentinel (columns, rows) and
 * then let the subs pull it down to the smallest position they offer. While doing so they mark in
 * recorder which subs sit at the winning position, in state which subs still have cells, and in
 * frontier the lowest sub index still in play. Bounds are computed lazily and are carried over by
 * copyWithFilter, and mirrored by reverse.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Cell grid iterator — iterates all cells by row and column,
 * composing multiple sub-iterators.
 * 
 * Each sub-iterator independently walks its region. The grid composer
 * maintains a cursor position and at each step determines which sub-iterators
 * contain the current position, advancing the global cursor to the
 * closest active position.
 */
class CellGridIterator extends CompositeIterator {

    // Total grid dimensions
    private final int columns;
    /**
     * Upper bound for currentColumn and the divisor that maps a flat index to a row and column in
     * containsIndex and getCurrentIndex; columns is the bound for currentRow.
     */
    private final int rows;

    // Partition boundaries
    private final int primaryCount;
    /**
     * Sub-iterators [0, primaryCount) are primary, [primaryCount, secondaryCount) are secondary
     * and [secondaryCount, cells.length) are tertiary, so secondaryCount > primaryCount means
     * secondary subs exist and secondaryCount < cells.length means tertiary subs exist.
     */
    private final int secondaryCount;

    // Bounds
    private boolean boundsComputed;
    /**
     * Filled by computeBounds on first use; an endRow below zero marks a grid with no cells, which
     * copyWithFilter and reverse turn into an EmptyCellIterator.
     */
    private int startRow;
    private int endRow;
    private int startColumn;
    private int endColumn;

    // Current position in the grid
    private int currentRow;
    /**
     * During a scan both hold the sentinel (columns, rows), so any real sub position compares
     * smaller and replaces it.
     */
    private int currentColumn;

    public CellGridIterator(CellIterator[] cells, ShapeFill2 fillResolver, EvalContext context,
                            int columns, int rows, int primaryCount, int secondaryCount) {
        super(cells, fillResolver, context);

        this.columns = columns;
        this.rows = rows;
        this.primaryCount = primaryCount;
        this.secondaryCount = secondaryCount;
        // Bounds stay unknown until a getter, withFilter or computeBounds asks for them.
        this.boundsComputed = false;
    }

    @Override
    public CellIterator copyWithFilter(EvalContext context) {
        // A grid already known to be empty is replaced by an empty iterator instead of copying its
        // subs.
        if (boundsComputed && endRow < 0) {
            return new EmptyCellIterator(getSource(), getOwner(), columns, rows, getOptions());
        }

        // Each sub and the fill resolver are copied for the new context, while the executor is
        // shared and known bounds are carried over so the copy does not recompute them.
        CellIterator[] copied = copyCells(context);
        ShapeFill2 newFill = (ShapeFill2) fillResolver.copyFor(context);
        CellGridIterator copy = new CellGridIterator(copied, newFill, context,
                columns, rows, primaryCount, secondaryCount);

        copy.executor = this.executor;
        copy.boundsComputed = this.boundsComputed;
        if (boundsComputed) {
            copy.startRow = this.startRow;
            copy.startColumn = this.startColumn;
            copy.endRow = this.endRow;
            copy.endColumn = this.endColumn;
        }

        return copy;
    }

    @Override
    public CellIterator reverse() {
        if (boundsComputed && endRow < 0) {
            return new EmptyCellIterator(getSource(), getOwner(), columns, rows, getOptions());
        }

        CellIterator[] reversed = reversedCells();
        ShapeFill2 newFill = (ShapeFill2) this.fillResolver.copyFor(this.context);
        // The new grid is built with columns and rows swapped, so its row bound is the old rows
        // value.
        CellGridIterator copy = new CellGridIterator(reversed, newFill, context,
                rows, columns, primaryCount, secondaryCount);

        copy.executor = this.executor;
        copy.boundsComputed = this.boundsComputed;
        if (boundsComputed) {
            // Bounds are mirrored against the original dimensions: with columns 10, startRow 2 and
            // endRow 7, the copy gets startRow 10 - 7 = 3 and endRow 10 - 2 = 8.
            copy.startRow = columns - endRow;
            copy.startColumn = rows - endColumn;
            copy.endRow = columns - startRow;
            copy.endColumn = rows - startColumn;
        }

        return copy;
    }

    @Override
    public boolean containsCell(int row, int column) {
        // Same position as current
        if (currentRow == row && currentColumn == column) {
            // Asking again for the cell the cursor already sits on answers true without touching
            // any sub or flag.
            return true;
        }

        // The cursor goes to the sentinel and frontier to 0, so the loops below can pull it down
        // to the smallest position the subs reach from (row, column).
        cache = null;
        currentRow = columns;
        currentColumn = rows;
        frontier = 0;

        // Process primary sub-iterators
        for (int i = 0; i < primaryCount; i++) {
            CellIterator sub = cells[i];
            // A primary sub that cannot reach the cell is marked finished in state and dropped
            // from recorder; if it was the frontier, the frontier moves past it.
            if (sub.containsCell(row, column)) {
                state.set(i, true);
                selectPrimaryCell(sub, i);
            } else {
                state.set(i, false);
                recorder.set(i, false);
                if (frontier == i) frontier++;
            }
        }

        // Process secondary sub-iterators
        if (secondaryCount > primaryCount) {
            for (int i = primaryCount; i < secondaryCount; i++) {
                CellIterator sub = cells[i];
                // Secondary subs are asked only for the column, and the requested row is passed
                // along as their row.
                if (sub.containsIndex(column)) {
                    state.set(i, true);
                    selectSecondaryCell(row, sub.getCurrentColumn(), i);
                } else {
                    state.set(i, false);
                    recorder.set(i, false);
                    if (frontier == i) frontier++;
                }
            }
        }

        // Process tertiary sub-iterators
        if (secondaryCount < cells.length) {
            for (int i = secondaryCount; i < cells.length; i++) {
                CellIterator sub = cells[i];
                // Tertiary subs are asked only for the row, and the requested column is passed
                // along as their column.
                if (sub.containsIndex(row)) {
                    state.set(i, true);
                    selectTertiaryCell(sub.getCurrentRow(), column, i);
                } else {
                    state.set(i, false);
                    recorder.set(i, false);
                    if (frontier == i) frontier++;
                }
            }
        }

        // Current row lies past the requested row: rescan the secondary sub-iterators
        if (currentRow > row && secondaryCount > primaryCount) {
            // A winning row more than one row ahead is clamped to row + 1, for example row 3 with
            // currentRow 6 gives 4. Every sub from the frontier on is then dropped from recorder
            // and the column goes back to the sentinel, so selectOverflowCells picks the column on
            // that next row.
            if (currentRow > row + 1) {
                currentRow = row + 1;
                if (frontier < cells.length) {
                    recorder.setRange(frontier, cells.length, false);
                }
                currentColumn = rows;
            }
            selectOverflowCells();
            return true;
        }

        // A cell is reported when some sub at or above frontier was not skipped.
        return frontier < cells.length;
    }

    /**
     * Selects cells during containsCell for primary-range sub-iterators.
     */
    private void selectPrimaryCell(CellIterator sub, int index) {
        // Compares the sub's position with the cursor in row-major order: an equal position only
        // adds the sub to recorder, a later one clears it, and an earlier one moves the cursor
        // there.
        int subRow = sub.getCurrentRow();

        if (subRow == currentRow) {
            int subCol = sub.getCurrentColumn();
            if (subCol == currentColumn) {
                recorder.set(index, true);
                return;
            }
            if (subCol > currentColumn) {
                recorder.set(index, false);
                return;
            }
            currentColumn = subCol;
        } else {
            if (subRow >= currentRow) {
                recorder.set(index, false);
                return;
            }
            currentRow = subRow;
            currentColumn = sub.getCurrentColumn();
        }

        // The sub now holds the new minimum, so recorder bits from frontier to index, which
        // pointed at a position that lost, are cleared and frontier jumps to index; with frontier
        // 0 and index 2, bits 0 and 1 are cleared.
        recorder.set(index, true);
        if (frontier < index) {
            recorder.setRange(frontier, index, false);
            frontier = index;
        }
    }

    /**
     * Selects cells during containsCell for secondary-range sub-iterators.
     */
    private void selectSecondaryCell(int row, int col, int index) {
        // The row passed in is the requested row, so a sub wins outright when that row comes
        // before the cursor's row; otherwise the column alone decides, and a tie is recorded
        // without moving frontier.
        if (currentRow > row) {
            currentRow = row;
            currentColumn = col;
            recorder.set(index, true);
            if (frontier < index) {
                recorder.setRange(frontier, index, false);
                frontier = index;
            }
        } else if (col > currentColumn) {
            recorder.set(index, false);
        } else {
            recorder.set(index, true);
            if (col < currentColumn) {
                currentColumn = col;
                if (frontier < index) {
                    recorder.setRange(frontier, index, false);
                    frontier = index;
                }
            }
        }
    }

    /**
     * Selects cells during containsCell for tertiary-range sub-iterators.
     */
    private void selectTertiaryCell(int row, int col, int index) {
        // Uses the row as the first key: a later row clears the sub, an earlier row moves the
        // whole cursor, and on the same row a smaller column moves only the column; ties stay
        // recorded without moving frontier.
        if (row > currentRow) {
            recorder.set(index, false);
        } else {
            recorder.set(index, true);
            if (row < currentRow) {
                currentRow = row;
                currentColumn = col;
                if (frontier < index) {
                    recorder.setRange(frontier, index, false);
                    frontier = index;
                }
            } else if (col < currentColumn) {
                currentColumn = col;
                if (frontier < index) {
                    recorder.setRange(frontier, index, false);
                    frontier = index;
                }
            }
        }
    }

    /**
     * Selects overflow cells from secondary-range sub-iterators.
     */
    private void selectOverflowCells() {
        // Restarts each secondary sub from its first cell and lets the smallest first column set
        // currentColumn; frontier restarts at primaryCount, so only secondary-range state and
        // recorder bits change here.
        frontier = primaryCount;
        for (int i = primaryCount; i < secondaryCount; i++) {
            CellIterator sub = cells[i];
            sub.reset();
            if (sub.nextCell()) {
                state.set(i, true);
                int col = sub.getCurrentColumn();
                if (col == currentColumn) {
                    recorder.set(i, true);
                } else if (col < currentColumn) {
                    currentColumn = col;
                    recorder.set(i, true);
                    if (frontier < i) {
                        recorder.setRange(frontier, i, false);
                        frontier = i;
                    }
                } else {
                    // A sub whose first column is larger stays in state and keeps its previous
                    // recorder bit.
                    if (frontier == i) frontier++;
                }
            } else {
                state.set(i, false);
                recorder.set(i, false);
                if (frontier == i) frontier++;
            }
        }
    }

    @Override
    public boolean containsIndex(int index) {
        // Splits a flat index by rows: with rows 4, index 9 maps to row 2, column 1.
        return containsCell(index / rows, index % rows);
    }

    @Override
    public void reset() {
        super.reset();
        // currentRow -1 with currentColumn rows makes the next nextCell wrap to row 0, column 0.
        currentRow = -1;
        currentColumn = rows;
    }

    @Override
    public boolean nextCell() {
        // Handle pending continuation
        if (pendingIndex > -1) {
            // A pending sub decides the next position directly: while state says it still has
            // cells, the flag is cleared and containsCell is called at a position taken from that
            // sub.
            CellIterator sub = cells[pendingIndex];
            if (sub.isSingleCell()) {
                // Row continuation — need to advance to next row
                if (state.get(pendingIndex)) {
                    pendingIndex = -1;
                    return containsCell(currentRow, sub.getCurrentColumn());
                }
                // A finished single-cell sub moves the walk one row down and restarts the sub
                // there; once currentRow reaches columns, or the sub yields nothing, the walk
                // ends.
                currentRow++;
                if (currentRow < columns) {
                    sub.reset();
                    if (sub.nextCell()) {
                        pendingIndex = -1;
                        return containsCell(currentRow, sub.getCurrentColumn());
                    }
                }
            } else if (sub.isMultiCell()) {
                // Column continuation
                if (state.get(pendingIndex)) {
                    pendingIndex = -1;
                    return containsCell(sub.getCurrentRow(), 0);
                }
            } else if (state.get(pendingIndex)) {
                pendingIndex = -1;
                return containsCell(sub.getCurrentRow(), sub.getCurrentColumn());
            }
            // Every pending case that did not return above ends the walk.
            pendingIndex = -1;
            return false;
        }

        cache = null;
        // The target is the next column on the same row, or column 0 of the next row once the
        // column reaches rows. With rows 4, currentRow 1 and currentColumn 3, nextCol 4 wraps to
        // row 2, column 0, and past the last row there are no more cells.
        int nextCol = currentColumn + 1;
        int nextRow = -1;
        boolean wrapped = false;

        if (nextCol >= rows) {
            nextRow = currentRow + 1;
            if (nextRow >= columns) {
                return false;
            }
            wrapped = true;
            nextCol = 0;
        } else {
            nextRow = currentRow;
        }

        // Reset current position
        currentRow = columns;
        currentColumn = rows;
        frontier = 0;

        // Advance primary sub-iterators
        for (int i = 0; i < primaryCount; i++) {
            CellIterator sub = cells[i];

            // A sub that sat at the previous winning position must advance; a sub that lost keeps
            // its position and competes again if it still has cells.
            if (recorder.get(i)) {
                // this sub was recorded as active — need to advance
                if (sub.nextCell()) {
                    selectPrimaryCell(sub, i);
                } else {
                    state.set(i, false);
                    recorder.set(i, false);
                    if (frontier == i) frontier++;
                }
            } else {
                // not recorded — check state for previous position
                if (state.get(i)) {
                    selectPrimaryCell(sub, i);
                } else {
                    if (frontier == i) frontier++;
                }
            }
        }

        // Advance secondary sub-iterators
        if (secondaryCount > primaryCount) {
            for (int i = primaryCount; i < secondaryCount; i++) {
                CellIterator sub = cells[i];

                // On a row wrap each secondary sub restarts from its first column, paired with the
                // new row.
                if (wrapped) {
                    // After row wrap, secondary-range iterators reset to new row
                    sub.reset();
                    if (sub.nextCell()) {
                        state.set(i, true);
                        selectSecondaryCell(nextRow, sub.getCurrentColumn(), i);
                    } else {
                        state.set(i, false);
                        recorder.set(i, false);
                        if (frontier == i) frontier++;
                    }
                } else {
                    if (recorder.get(i)) {
                        if (sub.nextCell()) {
                            selectSecondaryCell(nextRow, sub.getCurrentColumn(), i);
                        } else {
                            state.set(i, false);
                            recorder.set(i, false);
                            if (frontier == i) frontier++;
                        }
                    } else {
                        if (state.get(i)) {
                            selectSecondaryCell(nextRow, sub.getCurrentColumn(), i);
                        } else {
                            if (frontier == i) frontier++;
                        }
                    }
                }
            }
        }

        // Advance tertiary sub-iterators if row wrapped or current row needs more
        boolean needTertiary = wrapped || currentRow > nextRow;
        // Tertiary subs are consulted only on a row wrap, or when primary and secondary subs left
        // the cursor beyond the target row.
        if (needTertiary && secondaryCount < cells.length) {
            for (int i = secondaryCount; i < cells.length; i++) {
                CellIterator sub = cells[i];

                if (recorder.get(i)) {
                    if (sub.nextCell()) {
                        // Tertiary subs compete with their own row and the target column nextCol.
                        selectTertiaryCell(sub.getCurrentRow(), nextCol, i);
                    } else {
                        state.set(i, false);
                        recorder.set(i, false);
                        if (frontier == i) frontier++;
                    }
                } else {
                    if (state.get(i)) {
                        selectTertiaryCell(sub.getCurrentRow(), nextCol, i);
                    } else {
                        if (frontier == i) frontier++;
                    }
                }
            }
        }

        // Current row lies past the target row: rescan the secondary sub-iterators
        if (currentRow > nextRow && secondaryCount > primaryCount) {
            // As in containsCell, a cursor more than one row past nextRow is clamped to nextRow +
            // 1, and secondary subs are rescanned for that row's first column.
            if (currentRow > nextRow + 1) {
                currentRow = nextRow + 1;
                if (frontier < cells.length) {
                    recorder.setRange(frontier, cells.length, false);
                }
                currentColumn = rows;
            }
            selectOverflowCells();
            return true;
        }

        return frontier < cells.length;
    }

    @Override
    public CellIterator sliceRow(int row) {
        // With tertiary subs present, a row is served through a view over this grid; otherwise
        // each sub is sliced for the row and the slices are merged into a new iterator sharing
        // this fill resolver and context.
        if (secondaryCount < cells.length) {
            return new CellRangeView2(this, row);
        }

        CellIterator[] sliced = new CellIterator[cells.length];
        for (int i = 0; i < cells.length; i++) {
            sliced[i] = cells[i].sliceRow(row);
        }
        return new DirectionalRangeIterator(sliced, fillResolver, context);
    }

    @Override
    public CellIterator sliceRowRange(int row, int startCol, int endCol, int step) {
        // Uses the same split as sliceRow; the view path restricts the row to startCol..endCol
        // with step, and the other path slices each sub's span.
        if (secondaryCount < cells.length) {
            CellRangeView2 view = new CellRangeView2(this, row);
            return view.restrictRange(startCol, endCol, false, step);
        }

        CellIterator[] sliced = new CellIterator[cells.length];
        for (int i = 0; i < cells.length; i++) {
            sliced[i] = cells[i].sliceRowSpan(row, startCol, endCol);
        }
        return new DirectionalRangeIterator(sliced, fillResolver, context);
    }

    @Override
    public CellIterator sliceColumn(int column) {
        // With secondary subs present, a column is served through a column view over this grid;
        // otherwise each sub is sliced and the slices are merged.
        if (secondaryCount > primaryCount) {
            return new ColumnSliceIterator(this, column);
        }

        CellIterator[] sliced = new CellIterator[cells.length];
        for (int i = 0; i < cells.length; i++) {
            sliced[i] = cells[i].sliceColumn(column);
        }
        return new DirectionalRangeIterator(sliced, fillResolver, context);
    }

    @Override
    public CellIterator sliceColumnRange(int column, int startRow, int endRow, int step) {
        // Uses the same split as sliceColumn, and the view is restricted to startRow..endRow with
        // step.
        if (secondaryCount > primaryCount) {
            ColumnSliceIterator view = new ColumnSliceIterator(this, column);
            return view.restrictRange(startRow, endRow, true, step);
        }

        CellIterator[] sliced = new CellIterator[cells.length];
        for (int i = 0; i < cells.length; i++) {
            sliced[i] = cells[i].sliceColumnSpan(column, startRow, endRow);
        }
        return new DirectionalRangeIterator(sliced, fillResolver, context);
    }

    @Override
    public CellIterator withFilter(EvalContext context) {
        // When bounds are first computed here and show no rows, the grid itself is returned;
        // otherwise a cursor drives the grid through a selector built on the shared executor.
        if (!boundsComputed) {
            computeBounds();
            if (endRow < 0) return this;
        }

        CellSelector selector = new CellSelector(this, executor);
        return new CellCursor(this, selector, context);
    }

    @Override
    public boolean isSingleCell() { return false; }

    @Override
    public boolean isMultiCell() { return false; }

    @Override
    public int getColumnCount() { return columns; }

    @Override
    public int getRowCount() { return rows; }

    @Override
    public int getCellCount() { return columns * rows; }

    @Override
    public int getCurrentRow() { return currentRow; }

    @Override
    public int getCurrentColumn() { return currentColumn; }

    /**
     * Inverse of containsIndex: row 2, column 1 with rows 4 gives 9.
     */
    @Override
    public int getCurrentIndex() { return currentRow * rows + currentColumn; }

    @Override
    public boolean isBoundsComputed() { return boundsComputed; }

    @Override
    public int getStartRow() {
        // Each bound getter triggers computeBounds on first call and then returns the cached
        // value.
        if (!boundsComputed) computeBounds();
        return startRow;
    }

    @Override
    public int getEndRow() {
        if (!boundsComputed) computeBounds();
        return endRow;
    }

    @Override
    public int getStartColumn() {
        if (!boundsComputed) computeBounds();
        return startColumn;
    }

    @Override
    public int getEndColumn() {
        if (!boundsComputed) computeBounds();
        return endColumn;
    }

    private void computeBounds() {
        // The flag is set first, so later getters read the stored values.
        boundsComputed = true;

        // With secondary subs, rows cover 0..columns-1. Columns cover the full range when tertiary
        // subs exist, and otherwise they are the union of the subs' column ranges.
        if (secondaryCount > primaryCount) {
            startRow = 0;
            endRow = columns - 1;

            if (secondaryCount < cells.length) {
                startColumn = 0;
                endColumn = rows - 1;
            } else {
                CellIterator first = cells[0];
                startColumn = first.getStartColumn();
                endColumn = first.getEndColumn();

                for (int i = 1; i < cells.length; i++) {
                    CellIterator sub = cells[i];
                    // A negative start marks a sub with no cells, so the running start takes the
                    // next sub's start until it is non-negative and later negative starts are
                    // skipped; with starts -1, 3, 1 the result is 1, and ends just take the
                    // maximum.
                    if (startColumn < 0) {
                        startColumn = sub.getStartColumn();
                    } else {
                        int subStart = sub.getStartColumn();
                        if (subStart > -1 && subStart < startColumn) {
                            startColumn = subStart;
                        }
                    }
                    int subEnd = sub.getEndColumn();
                    if (subEnd > endColumn) {
                        endColumn = subEnd;
                    }
                }
            }
        } else {
            // Without secondary subs, columns cover the full range and rows are the union of the
            // subs' row ranges, merged the same way; if every sub reports a negative end, endRow
            // stays negative and the grid counts as empty.
            startColumn = 0;
            endColumn = rows - 1;

            CellIterator first = cells[0];
            startRow = first.getStartRow();
            endRow = first.getEndRow();

            for (int i = 1; i < cells.length; i++) {
                CellIterator sub = cells[i];
                if (startRow < 0) {
                    startRow = sub.getStartRow();
                } else {
                    int subStart = sub.getStartRow();
                    if (subStart > -1 && subStart < startRow) {
                        startRow = subStart;
                    }
                }
                int subEnd = sub.getEndRow();
                if (subEnd > endRow) {
                    endRow = subEnd;
                }
            }
        }
    }
}
