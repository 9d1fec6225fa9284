// Stand-in for the spreadsheet engine's Column (internal.shapes4), one column of a worksheet, on
// an Apache POI sheet.
package com.belvovio.signature.internal.shapes4;

/** A column of a worksheet. */
public class Column {
    private final Cells cells;
    private final int index;

    Column(Cells cells, int index) {
        this.cells = cells;
        this.index = index;
    }

    /** The width of the column in characters of the workbook's default font. */
    public double getWidth() {
        return cells.getColumnWidthCharacters(index);
    }
}
