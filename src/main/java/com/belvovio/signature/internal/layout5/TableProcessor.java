package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Stack2;

/**
 * Walks tables through a stack of TableState2, one per table entered. The top of the stack is the
 * state every callback and cursor move uses.
 */
abstract class TableProcessor {
    private boolean tracking;
    private Stack2<TableState2> stack;

    protected TableProcessor(boolean tracking) {
        // When true, rows and cells from a table other than the top-of-stack table push a state
        // for that table before processing.
        this.tracking = tracking;
        stack = new Stack2<TableState2>();
    }

    // Enters a table, positions its state on the first row, and calls onTableStart.
    final void beginTable(Table table) throws Exception {
        pushState(table);
        currentState().startRows();
        // Runs after startRows, so the callback already sees the state on the first row.
        onTableStart(table);
    }

    // Calls onTableEnd and removes table tracking state.
    final void endTable(Table table) throws Exception {
        onTableEnd(table);
        // Pops after onTableEnd, so the callback can still read currentState.
        stack.pop();
    }

    // Syncs the state to the row's table if needed, calls onRowStart, and handles leading pad cells.
    final void processRow(Row row) throws Exception {
        if (needsRowClose(row)) {
            closeRowsUntil(row);
        }

        onRowStart();
        currentState().startCells();

        // Pad cells get the same onCellEnd/onCellStart pair that processCell and endCell give real
        // cells. The implementation therefore sees every cell position.
        while (currentState().getCurrentCell() != null && currentState().getCurrentCell().isPad()) {
            onCellEnd();
            onCellStart();
            currentState().nextCell();
        }
    }

    // Handles the remaining pad cells, calls onRowEnd, and moves state to the next row.
    final void endRow(Row row) throws Exception {
        // Any non-pad cell left here means processCell/endCell were not called for it, so the walk
        // fails fast.
        while (currentState().getCurrentCell() != null) {
            if (!currentState().getCurrentCell().isPad()) {
                // Only pad cells can remain after the row is fully processed.
                throw new IllegalStateException("Expected pad cells only.");
            }

            onCellEnd();
            onCellStart();
            currentState().nextCell();
        }

        onRowEnd();
        currentState().nextRow();
    }

    // Syncs the state to the cell if needed, then notifies the implementation.
    final void processCell(Cell cell) throws Exception {
        if (needsCellClose(cell)) {
            closeCellsUntil(cell);
        }

        onCellEnd();
    }

    final void endCell() throws Exception {
        onCellStart();
        currentState().nextCell();
    }

    protected final double getCellWidthPoints(int cellIndex) {
        // The stored width is divided by 20, so 1440 gives 72.0.
        return ((double) currentState().getCellWidth(cellIndex) / 20.0);
    }

    // Notifies the implementation that a table has started.
    protected abstract void onTableStart(Table table) throws Exception;

    // Notifies the implementation that a row has started.
    protected abstract void onRowStart() throws Exception;

    // Notifies the implementation that a row has finished.
    protected abstract void onRowEnd() throws Exception;

    // Notifies the implementation that a table has finished.
    protected abstract void onTableEnd(Table table) throws Exception;

    protected abstract void onCellStart() throws Exception;

    protected abstract void onCellEnd() throws Exception;

    // Reports whether the row's table is not the currently tracked table.
    private boolean needsRowClose(Row row) {
        Table parent = row.getParentTable();
        // With an empty stack the short-circuit skips currentState. Tables are compared by
        // reference.
        if (tracking && (!hasStack() || currentState().getTable() != parent)) {
            return true;
        }

        return false;
    }

    // Pushes state for the row's table and advances it to the given row.
    private void closeRowsUntil(Row row) {
        Table parentTable = row.getParentTable();
        // Pushes on top of any existing state and does not pop it; only endTable pops. If row is
        // never found, the current row ends as null.
        TableState2 parentState = pushState(parentTable);
        parentState.startRows();

        while (parentState.getCurrentRow() != null && parentState.getCurrentRow().getRow() != row) {
            parentState.nextRow();
        }
    }

    // Reports whether the cell's table is not the currently tracked table.
    private boolean needsCellClose(Cell cell) {
        Table parentTable = cell.getParentRow().getParentTable();
        if (tracking) {
            if (!hasStack() || currentState().getTable() != parentTable) {
                return true;
            }
        }

        return false;
    }

    // Advances the state to the row containing the cell, then to the cell itself.
    private void closeCellsUntil(Cell cell) {
        Row parentRow = cell.getParentRow();
        closeRowsUntil(parentRow);
        currentState().startCells();

        // If cell is not in its row, the loop stops with the current cell null.
        while (currentState().getCurrentCell() != null && currentState().getCurrentCell().getCell() != cell) {
            currentState().nextCell();
        }
    }

    private TableState2 pushState(Table table) {
        TableState2 state = new TableState2(table, 1);
        stack.push(state);
        return state;
    }

    final boolean hasStack() {
        return stack.size() != 0;
    }

    protected final TableState2 currentState() {
        return stack.peek();
    }
}
