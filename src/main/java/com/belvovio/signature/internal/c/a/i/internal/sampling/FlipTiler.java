/*
 * Tiles like TileWrap but mirrors each odd-numbered tile on the chosen axes, so neighbouring tiles
 * meet as reflections of one another.
 */
package com.belvovio.signature.internal.c.a.i.internal.sampling;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;

public class FlipTiler extends TileWrap
{
    private boolean flipX;
    private boolean flipY;

    public FlipTiler(RectangleF2 area, boolean flipX, boolean flipY)
    {
        super(area);
        this.flipX = flipX;
        this.flipY = flipY;
    }

    @Override
    protected void wrapPoint(FloatPoint point, FloatPoint dest)
    {
        wrapX(point, dest);
        wrapY(point, dest);

        // The flips run after both wraps because they mirror the already wrapped coordinate, while
        // the tile index still comes from the original point.
        if (flipX)
        {
            flipHorizontal(point, dest);
        }
        if (flipY)
        {
            flipVertical(point, dest);
        }
    }

    private void flipHorizontal(FloatPoint point, FloatPoint dest)
    {
        boolean odd = (tileIndexX(point) & 1) != 0;
        if (odd)
        {
            // Mirrors within the area: with x 0 and width 10, maxX is 9, so x 13 lies in tile 1,
            // wraps to 3 and becomes 9 - 3 = 6.
            dest.setX(area.getX() + maxX - dest.getX());
        }
    }

    private void flipVertical(FloatPoint point, FloatPoint dest)
    {
        boolean odd = (tileIndexY(point) & 1) != 0;
        if (odd)
        {
            dest.setY(area.getY() + maxY - dest.getY());
        }
    }
}
