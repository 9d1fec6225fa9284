/*
 * Visits columns × rows positions, passing local coordinates from 0 along with destination
 * coordinates shifted by the origin, plus the shared cursor, and aligns the cursor after each row.
 * With origin (10,5), the visit at local (0,0) gets destination (10,5).
 */
package com.belvovio.signature.internal.c.a.pd.internal.raster4;

/**
 * Walks a region of a {@link ByteRowSource} row by row, passing source and destination coordinates.
 */
public class TileWalker {
    private int originX;
    private int originY;
    private int columns;
    private int rows;
    private ByteRowSource cursor;

    public TileWalker(int originX, int originY, int columns, int rows, ByteRowSource cursor) {
        this.originX = originX;
        this.originY = originY;
        this.columns = columns;
        this.rows = rows;
        this.cursor = cursor;
    }

    public void walk(Visitor visitor) {
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < columns; i++) {
                visitor.visit(i, j, i + originX, j + originY, cursor);
            }
            cursor.alignRow();
        }
    }

    public interface Visitor {
        void visit(int x, int y, int destX, int destY, ByteRowSource cursor);
    }
}
