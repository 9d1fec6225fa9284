package com.belvovio.signature.internal.shapes4;

/**
 * Represents Row Column Cache
 *
 */
class RowColumnCache implements CellPropertyAccessor {
    /**
     * The by row
     */
    private final boolean byRow;
    /**
     * The entries
     */
    private final CellIterator[] entries;

    /**
     * Initializes a new instance of the RowColumnCache class.
     *
     * @param context
     *            the context
     * @param useRowCount
     *            if set to <c>true</c> use row count.
     */
    RowColumnCache(final EvalContext context, boolean useRowCount) {
        // One slot per row or per column of the area. A slot's index is the offset from the area's
        // start row or column.
        this.byRow = useRowCount;
        this.entries = new CellIterator[useRowCount ? context.area.getRowCount() : context.area.getColumnCount()];
    }

    /**
     * Gets the cell property.
     *
     * @param context
     *            the context
     * @return the cell property
     */
    @Override
    public CellIterator getCellProperty(EvalContext context) {
        int index = this.byRow ? context.row - context.area.StartRow : context.column - context.area.StartColumn;
        CellIterator entry = this.entries[index];
        if (entry != null) {
            // The slot is replaced by what the entry returns for this context, so later lookups
            // start from it. An empty slot returns null.
            entry = entry.getCellProperty(context);
            this.entries[index] = entry;
        }
        return entry;
    }

    /**
     * Sets the cell property.
     *
     * @param context
     *            the context
     * @param cellState
     *            State of the cell.
     */
    @Override
    public void setCellProperty(EvalContext context, CellIterator cellState) {
        int index = this.byRow ? context.row - context.area.StartRow : context.column - context.area.StartColumn;
        this.entries[index] = cellState;
    }

    @Override
    public CellPropertyAccessor forCell(EvalContext context) {
        // Each entry that yields a different iterator for the cell is replaced by it, and the new
        // iterator is marked dirty.
        for (int i = 0; i < this.entries.length; i++) {
            if (this.entries[i] != null) {
                CellIterator entry = this.entries[i];
                CellIterator adjacent = (CellIterator)entry.forCell(context);
                if (adjacent != entry) {
                    adjacent.setDirty(true);
                    this.entries[i] = adjacent;
                }
            }
        }

        return this;
    }

    @Override
	public int getIndex() {
        // 2 means the cache is keyed by row, 1 by column.
        return this.byRow ? 2 : 1;
    }

    /**
     * Does nothing for this cache.
     *
     * @param context
     *            the context
     */
    @Override
    public void write(EvalContext context) {
    }

    @Override
    public boolean isClosed() {
        // This cache always reports itself as closed.
        return true;
    }

    @Override
    public void setDirty(boolean dirty) {
        for (CellIterator entry : this.entries) {
            if (entry != null) {
                entry.setDirty(dirty);
            }
        }
    }
}
