/*
 * Visits every cell of a width by height region, passing bitmap coordinates plus image coordinates
 * offset by the origin; for example, origin (5,2) and cell (1,0) give (6,2). The stream skips its
 * row padding after each row.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.raster;

public class RectWalker
{
    private int originX;
    private int originY;
    private int width;
    private int height;
    private ByteStream stream;

    public RectWalker(int originX, int originY,
                        int width, int height,
                        ByteStream stream)
    {
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
        this.stream = stream;
    }

    public void forEachRect(RectVisitor visitor)
    {
        for (int y = 0; y < height; ++y)
        {
            for (int x = 0; x < width; ++x)
                visitor.visit(x, y, x + originX, y + originY, stream);
            stream.skipRow();
        }
    }

    public interface RectVisitor
    {
        public void visit(int bitmapX, int bitmapY, int realX, int realY, ByteStream stream);
    }
}
