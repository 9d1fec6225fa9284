// Stand-in for the spreadsheet engine's CellArea (internal.shapes4), a rectangular range of cells
// given by zero-based first and last row and column (public fields, as the callers read them).
package com.belvovio.signature.internal.shapes4;

/** A range of cells; all bounds are zero-based and inclusive. */
public class CellArea {
    public int StartRow;
    public int StartColumn;
    public int EndRow;
    public int EndColumn;

    public CellArea() {
    }

    CellArea(int startRow, int startColumn, int endRow, int endColumn) {
        StartRow = startRow;
        StartColumn = startColumn;
        EndRow = endRow;
        EndColumn = endColumn;
    }

    @Override
    public String toString() {
        return "[" + StartRow + "," + StartColumn + "]-[" + EndRow + "," + EndColumn + "]";
    }
}
