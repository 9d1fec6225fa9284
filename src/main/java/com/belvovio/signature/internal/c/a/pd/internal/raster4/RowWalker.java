/*
 * Visits a rectangle row by row, calling the visitor once per column with the shared raster and
 * byte-row cursors. After each row, the walker moves the raster cursor to the next row and aligns
 * the byte source.
 */
package com.belvovio.signature.internal.c.a.pd.internal.raster4;

/**
 * Row wise raster walker.
 */
public class RowWalker {
    private int originX;
    private int originY;
    private int columns;
    private int rows;
    private RasterCursor rasterCursor;
    private ByteRowSource bitCursor;

    public RowWalker(int originX, int originY, int columns, int rows, RasterCursor rasterCursor, ByteRowSource bitCursor) {
        this.originX = originX;
        this.originY = originY;
        this.columns = columns;
        this.rows = rows;
        this.rasterCursor = rasterCursor;
        this.bitCursor = bitCursor;
    }

    public void walk(Visitor visitor) {
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                // No coordinates are passed, so each visit must advance both cursors by exactly
                // one column's samples to keep rows aligned.
                visitor.visit(rasterCursor, bitCursor);
            }
            rasterCursor.nextRow();
            bitCursor.alignRow();
        }
    }

    public interface Visitor {
        void visit(RasterCursor rasterCursor, ByteRowSource bitCursor);
    }
}
