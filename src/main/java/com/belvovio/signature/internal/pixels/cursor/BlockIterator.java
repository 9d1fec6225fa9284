/*
 * Walks a width by height block, calling the visitor once per pixel with a raster cursor and a
 * byte cursor. After each row it lets both cursors move on to the next row. The iterator never
 * moves the cursors within a row, so each visit must consume exactly one pixel from each cursor.
 */
package com.belvovio.signature.internal.pixels.cursor;

public class BlockIterator
{
    private int originX;
    private int originY;
    private int width;
    private int height;
    private RasterCursor cursor;
    private ByteCursor byteCursor;

    public BlockIterator( int originX, int originY, int width, int height, RasterCursor cursor, ByteCursor byteCursor )
    {
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
        this.cursor = cursor;
        this.byteCursor = byteCursor;
    }

    public void forEachPixel( PixelVisitor callback )
    {
        int row = 0;
        while ( row < height )
        {
            int col = 0;
            while ( col < width )
            {
                callback.visit( cursor, byteCursor );
                col++;
            }
            cursor.advanceRow();
            byteCursor.nextRow();
            row++;
        }
    }
    public interface PixelVisitor { void visit( RasterCursor surfaceCursor, ByteCursor byteCursor ); }
}
