package com.belvovio.signature.internal.shapes4;

/**
 * A row view that keeps no state of its own: the outline level is always -1, the setter and clear
 * do nothing, and getCellIfPresent always returns null.
 */
class RowAdapter extends LinearGradientBrush2 {
    /**
     * Initializes a new instance of the {@link RowAdapter} class.
     *
     * @param _row The row.
     */
    RowAdapter(Row _row) {
        super(_row);
    }

    /**
     * Gets the outline level.
     *
     * @return The outline level.
     */
    @Override
    public int getOutlineLevel() {
        return -1;
    }

    /**
     * Sets the outline level.
     *
     * @param value The outline level.
     */
    @Override
    public void setOutlineLevel(int value) {
    }

    /**
     * Clear this row.
     */
    @Override
    public void clear() {

    }

    @Override
    public Cell getCellIfPresent(int _index) {
        return null;
    }

    /**
     * Gets the <see cref="Aspose.Cells.Cell"/> at
     * specified index.
     *
     */
    @Override
    public Cell getCell(int _index) {
        // Always returns a new Cell for the index, whatever find reports, so two calls give
        // distinct objects.
        CellValue2 r2 = new CellValue2();
        row.cells.find(_index, r2, 7);

        return new Cell(row, _index);
    }

    /**
     * Gets the cell at the specified column.
     */
    @Override
    public Cell getCell(int col, boolean isFixed, boolean checkMerged) {
        return this.getCell(col, -1, isFixed, checkMerged);
    }
}
