/*
 * Holds the pixel size of one module and a grid's column and row counts. Both constructors set all
 * four fields, so the defaults of 1 are always replaced.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagewarp;

public class GridCell {
    public double cellWidth = 1.0D;
    public double cellHeight = 1.0D;
    public int columns = 1;
    public int rows = 1;

    public GridCell(double cellWidth, double cellHeight, int columns, int rows) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.columns = columns;
        this.rows = rows;
    }

    public GridCell(GridCell other) {
        this.cellWidth = other.cellWidth;
        this.cellHeight = other.cellHeight;
        this.columns = other.columns;
        this.rows = other.rows;
    }
}
