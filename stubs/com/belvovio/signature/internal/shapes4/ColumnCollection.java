// Stand-in for the spreadsheet engine's ColumnCollection (internal.shapes4), the columns of a
// worksheet by index, on an Apache POI sheet.
package com.belvovio.signature.internal.shapes4;

/** The columns of a worksheet. */
public class ColumnCollection {
    private final Cells cells;

    ColumnCollection(Cells cells) {
        this.cells = cells;
    }

    /** The column at a zero-based index. */
    public Column get(int index) {
        return new Column(cells, index);
    }
}
