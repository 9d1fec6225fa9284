/*
 * Calls the visitor width times per row for height rows, passing it the shared cursor and stream.
 * The visitor must move both itself, and after each row the walker steps both past their row
 * padding.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.raster;

public class PixelWalker
{
    private int originX;
    private int originY;
    private int width;
    private int height;

    private RasterCursor cursor;
    private ByteStream stream;

    public PixelWalker(int originX, int originY, int width, int height,
                        RasterCursor cursor,
                        ByteStream stream)
    {
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
        this.cursor = cursor;
        this.stream = stream;
    }

    public void forEachPixel(PixelVisitor visitor)
    {
        for (int y=0; y<height; ++y)
        {
            // x is only a counter; the pixel position comes from the cursor and the stream.
            for (int x=0; x<width; ++x)
                visitor.visit(cursor, stream);
            cursor.nextRow();
            stream.skipRow();
        }
    }

    public interface PixelVisitor
    {
        public void visit(RasterCursor cursor, ByteStream stream);
    }
}
