package com.belvovio.signature.internal.spreadsheet.core.engine;

/**
 * Snapshot of a cell's flags, index and value. The value reference is shared with the cell, not
 * copied.
 */
class SavedCellState {

    private byte flags;

    private int index;

    private Object value;

    /**
     * The tag; -1 when not set.
     */
    short tag = -1;

    /**
     * Constructs state from given cell.
     *
     * @param cell The cell.
     */
    SavedCellState(CellRecord cell) {
        flags = cell.getFlags();
        index = cell.index;
        value = cell.value;
    }

    /**
     * Constructs state from given cell and tag.
     *
     * @param cell The cell.
     * @param tag  The tag.
     */
    SavedCellState(CellRecord cell, short tag) {
        flags = cell.getFlags();
        index = cell.index;
        value = cell.value;
        this.tag = tag;
    }

    /**
     * Captures the values of the cell.
     *
     * @param cell The cell.
     */
    void capture(CellRecord cell) {
        // The tag is left unchanged.
        flags = cell.getFlags();
        index = cell.index;
        value = cell.value;
    }

    /**
     * Applies the state to the cell.
     *
     * @param cell The cell.
     */
    void apply(CellRecord cell) {
        // Overwrites all three fields. The tag is not applied.
        cell.setFlags(flags);
        cell.index = index;
        cell.value = value;
    }
}
