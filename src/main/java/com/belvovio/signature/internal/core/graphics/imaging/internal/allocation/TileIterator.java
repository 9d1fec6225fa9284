/*
 * Walks the bounds row by row as tiles of at most tileWidth by tileHeight, clipping the last
 * column and row to the bounds. advance must be called before each getTile. It moves the cursor
 * and returns false once the bounds are covered.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.allocation;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.MathUtils;

public class TileIterator
{
    private final Rectangle bounds = new Rectangle();
    private final int tileWidth;
    private final int tileHeight;
    private int cursorX;
    private int cursorY;
    private Rectangle tile = new Rectangle();

    public TileIterator(Rectangle bounds, int tileWidth, int tileHeight)
    {
        bounds.CloneTo(this.bounds);
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.cursorX = bounds.getX();
        this.cursorY = bounds.getY();
    }

    public final boolean advance()
    {
        // Take bounds spanning 0 to 250 across and 0 to 100 down, with 100 by 40 tiles. This gives
        // rows at y 0, 40 and 80, each split into widths 100, 100 and 50, and the last row is 20
        // high.
        if (cursorX >= bounds.getRight())
        {
            cursorX = bounds.getX();
            cursorY += MathUtils.min(bounds.getBottom() - cursorY, tileHeight);
        }

        if (cursorY < bounds.getBottom())
        {
            int width = MathUtils.min(bounds.getRight() - cursorX, tileWidth);
            int height = MathUtils.min(bounds.getBottom() - cursorY, tileHeight);
            tile = new Rectangle(cursorX, cursorY, width, height);
            cursorX += width;
            return true;
        }

        return false;
    }

    public final Rectangle getTile()
    {
        return tile;
    }
}
