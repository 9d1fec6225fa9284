/*
 * Pairs a cell with the column index where it starts, so the inclusive end column can be derived
 * from the cell's column span.
 */
package com.belvovio.signature.internal.layout5;

final class CellSpan {
    public CellSpan() {
    }

    private Cell cell;
    private int startIndex;

    CellSpan(Cell cell, int startIndex) {
        this.cell = cell;
        this.startIndex = startIndex;
    }

    final Cell getCell() {
        return cell;
    }

    final int getStartIndex() {
        return startIndex;
    }

    final int getEndIndex() {
        // Inclusive end: a cell starting at column 2 that spans 3 columns gives 2 + 3 - 1 = 4, and
        // a one-column cell ends where it starts.
        return this.startIndex + this.cell.getCellProperties().getColumnSpan() - 1;
    }
}
