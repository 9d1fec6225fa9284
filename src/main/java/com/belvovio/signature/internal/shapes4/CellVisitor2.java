package com.belvovio.signature.internal.shapes4;

/**
 * Callback interface that receives a cell position along with a style.
 */
interface CellVisitor2 {
    /**
     * Callback method invoked for a cell.
     *
     * @param row   the row index
     * @param col   the column index
     * @param style the cell style
     */
    void visitCell(int row, int col, StyleUpdate style);
}
