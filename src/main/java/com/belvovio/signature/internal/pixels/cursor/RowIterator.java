/*
 * Visits a width by height region one pixel at a time. Each visit gets its position within the
 * region, its position in the source shifted by the origin, and the byte cursor, which is moved to
 * the next row after each row.
 */
package com.belvovio.signature.internal.pixels.cursor;

public class RowIterator
{
    private int originX;
    private int originY;
    private int width;
    private int height;
    private ByteCursor byteCursor;

    public RowIterator( int originX, int originY, int width, int height, ByteCursor byteCursor )
    {
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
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
                callback.visit( col, row, col + originX, row + originY, byteCursor );
                col++;
            }
            byteCursor.nextRow();
            row++;
        }
    }
    public interface PixelVisitor { void visit( int dstX, int dstY, int srcX, int srcY, ByteCursor byteCursor ); }
}
