/*
 * Copies the start and end rows and columns of a CellArea; the constructor leaves index at 0.
 */
package com.belvovio.signature.internal.shapes4;

class CellRangeBounds {
    int startRow;
    int endRow;
    int startColumn;
    int endColumn;
    int index;

    CellRangeBounds(CellArea area) {
        startRow = area.StartRow;
        startColumn = area.StartColumn;
        endRow = area.EndRow;
        endColumn = area.EndColumn;
    }

}
