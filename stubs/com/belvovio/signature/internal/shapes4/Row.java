// Stand-in for the spreadsheet engine's Row (internal.shapes4), one row of a worksheet, on an
// Apache POI sheet.
package com.belvovio.signature.internal.shapes4;

/** A row of a worksheet. */
public class Row {
    private final Cells cells;
    private final int index;

    Row(Cells cells, int index) {
        this.cells = cells;
        this.index = index;
    }

    /** The height of the row in points. */
    public double getHeight() {
        return cells.getRowHeightPoints(index);
    }
}
