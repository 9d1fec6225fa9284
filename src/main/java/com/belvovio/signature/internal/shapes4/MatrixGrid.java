/*
 * Exposes a two-dimensional int array as a data table whose base dimensions are one more than
 * Brush3.getLength reports for array dimensions 0 and 1.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.core.util.Brush3;

class MatrixGrid extends AbstractDataTable {

    private final int[][] values;

    MatrixGrid(int[][] data) {
        super(Brush3.getLength(data, 0) + 1, Brush3.getLength(data, 1) + 1);
        this.values = data;
    }

    @Override
    Object getCellValue(int row, int col) {
        // Indexes the array directly, with no offset, and returns the int boxed.
        return this.values[row][col];
    }
}
