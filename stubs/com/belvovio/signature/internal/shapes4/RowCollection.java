// Stand-in for the spreadsheet engine's RowCollection (internal.shapes4), the rows of a worksheet
// by index, on an Apache POI sheet.
package com.belvovio.signature.internal.shapes4;

/** The rows of a worksheet. */
public class RowCollection {
    private final Cells cells;

    RowCollection(Cells cells) {
        this.cells = cells;
    }

    /** The row at a zero-based index (a row never written has the sheet's default height). */
    public Row get(int index) {
        return new Row(cells, index);
    }
}
